/*
 * Copies title, content and creation time from each message bean into its row. The time string is
 * shown as the bean holds it, with no parsing or formatting.
 */
package com.elvevan.qqxq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.ui.bean.SystemMessageBean;

import java.util.List;

/**
 * 系统消息的各行：标题、内容和时间
 */
public class SystemNoticeAdapter extends BaseQuickAdapter<SystemMessageBean.DataBean, BaseViewHolder> {

    public SystemNoticeAdapter(int layoutResId, List<SystemMessageBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessageBean.DataBean item) {
        // A null entry binds nothing.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_system_notice_title, item.getTitle())
                .setText(R.id.tv_system_notice_content, item.getContent())
                .setText(R.id.tv_system_notice_time, item.getCreatetime());
    }
}
