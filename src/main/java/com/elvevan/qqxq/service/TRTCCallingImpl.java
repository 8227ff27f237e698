package com.elvevan.qqxq.service;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一对一通话的实现：登录走腾讯 IM，通话事件分发给所有已添加的 TRTCCallingDelegate
 */
public final class TRTCCallingImpl implements TRTCCalling {

    private static TRTCCallingImpl sInstance;

    private final List<TRTCCallingDelegate> mDelegates = new CopyOnWriteArrayList<>();
    /** 当前登录的用户，未登录时为 null */
    private String mUserId;

    private TRTCCallingImpl() {
    }

    public static synchronized TRTCCallingImpl sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCallingImpl();
        }
        return sInstance;
    }

    @Override
    public void login(int sdkAppId, String userId, String userSig, ActionCallBack callback) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                mUserId = userId;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    @Override
    public void logout(ActionCallBack callback) {
        mUserId = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void addDelegate(TRTCCallingDelegate delegate) {
        if (delegate != null && !mDelegates.contains(delegate)) {
            mDelegates.add(delegate);
        }
    }

    @Override
    public void removeDelegate(TRTCCallingDelegate delegate) {
        mDelegates.remove(delegate);
    }
}
