/*
 * Builds a webpage message for WeChat from a url, title and description and hands it to the WeChat
 * SDK, aimed at either a chat or the timeline. It registers the app id on every call before
 * checking that the client is installed; without the client it only shows a toast and sends
 * nothing.
 */
package com.elvevan.qqxq.wxapi;

import android.app.Activity;

import com.elvevan.qqxq.other.AppConfig;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享网页链接到微信
 */
public final class WeChatShare {

    private WeChatShare() {
    }

    /**
     * 分享一个网页卡片
     *
     * @param friend 1 发给微信好友，其它发到朋友圈
     */
    public static void shareWeb(Activity activity, String url, String title, String description, int friend) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig.getWXAppId());
        api.registerApp(AppConfig.getWXAppId());
        //判断是否安装了微信客户端
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您还没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction so each request gets its own; the prefix only labels what kind
        // it is.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Any value other than 1, including 0, posts to the timeline.
        req.scene = friend == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
