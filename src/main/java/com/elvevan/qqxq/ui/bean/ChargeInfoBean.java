package com.elvevan.qqxq.ui.bean;

/**
 * 语音、视频通话的计费检查结果（message/complete_process_voice）；只看请求成功与否，内容不读
 */
public class ChargeInfoBean {
}
