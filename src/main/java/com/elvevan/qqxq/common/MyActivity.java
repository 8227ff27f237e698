/*
 * Base activity that the app's screens build on, adding shared UI and voice-room handling to
 * BaseActivity. A counted loading dialog is tied to the HTTP listener callbacks: onStart shows it
 * and onEnd hides it. Event-bus observers, registered during layout setup, react to global
 * broadcasts, to the floating room window and to payment requests. A floating window, backed by
 * the static fields in AppConfig and VoiceRoomConfig, keeps a joined voice room reachable while
 * the user is elsewhere. Room exit, room destruction, room entry and recharge each run a chain of
 * server requests and then open the next screen.
 */
package com.elvevan.qqxq.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ActivityUtils;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.SwipeAction;
import com.elvevan.qqxq.action.TitleBarAction;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.event.LiveEventUtils;
import com.elvevan.qqxq.feature.home.index.entity.BeForeEnterRoomEntity;
import com.elvevan.qqxq.feature.home.me.RechargeActivity;
import com.elvevan.qqxq.feature.home.me.attestation.RealNameActivity;
import com.elvevan.qqxq.feature.home.me.entity.RechargeNumEntity;
import com.elvevan.qqxq.feature.home.me.entity.VerifyInfoEntity;
import com.elvevan.qqxq.feature.home.room.dialog.LockInputDialog;
import com.elvevan.qqxq.feature.home.room.dialog.RechargeDialog;
import com.elvevan.qqxq.feature.home.room.entity.IntoRoomENtity;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomActivity;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomConfig;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomEnterEntity;
import com.elvevan.qqxq.helper.DoubleClickHelper;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.helper.StatusBarUtil;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.http.request.RoomRequest;
import com.elvevan.qqxq.http.request.WalletRequest;
import com.elvevan.qqxq.other.AppConfig;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.xtoast.XToast;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Both ToastAction and the HTTP listener are served by this class, so subclasses can pass
 * themselves to EasyHttp and get the loading dialog and error toasts without extra code.
 */
public abstract class MyActivity extends BaseActivity
        implements ToastAction, TitleBarAction, SwipeAction, OnHttpListener {
    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /**
     * Created lazily by getStatusBarConfig, so subclasses can override createStatusBarConfig
     * before it is first used.
     */
    private ImmersionBar mImmersionBar;
    /** 加载对话框 */
    private BaseDialog mDialog;
    /**
     * Counts requests still in flight; the dialog is dismissed only when this falls back to zero.
     */
    private int mDialogTotal;
    public XToast<XToast> xToast;
    /**
     * Short-lived notice shown when a user enters a room; a new one always replaces the previous
     * one.
     */
    public XToast<XToast> xRoomeUser;
    /**
     * Remembers the type passed to showXToast, so the close-and-enter event later knows whether to
     * destroy the room or only leave it.
     */
    private String mType;

    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * The dialog is shown only after 300 ms, and only if the count is still above zero then, so a
     * request that ends within 300 ms never flashes it.
     */
    public void showDialog() {
        mDialogTotal++;
        postDelayed(() -> {
            if (mDialogTotal > 0 && !isFinishing()) {
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        }, 300);
    }


    /**
     * The count never drops below zero, so an extra hide is harmless. For example, two requests
     * start (count 2); the first ends (1) and the dialog stays; the second ends (0) and it is
     * dismissed.
     */
    public void hideDialog() {
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }
        if (mDialogTotal == 0) {
            if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    protected void initLayout() {
        // The flag keeps the screen on for every screen built on this class, not only room
        // screens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.initLayout();

        // 初始化标题栏布局
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }

        // The status bar must be set up before ImmersionBar.setTitleBar pads the title bar below
        // it.
        if (isStatusBarEnabled()) {
            // 初始化沉浸式状态栏
            getStatusBarConfig().init();

            // 设置标题栏沉浸
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
        // Observers are bound to this activity's lifecycle through observe(this, ...), so they
        // stop when it is destroyed.
        initEvent();
    }

    private void initEvent() {
        LiveEventBus.get("app_broadcast", LiveEventUtils.AppBroadcastNoticEntity.class).observe(this, appBroadcastEntity -> {
            // Several of these activities may be alive in the stack; only the one on top handles
            // the broadcast, so the animation plays once.
            if (ActivityUtils.getTopActivity().getLocalClassName().equals(getLocalClassName())) {

                // 同一条消息只播放一次
                if (!ConstantUtils.mMessageId.equals(appBroadcastEntity.getMessageId())) {
                    // ConstantUtils.mMessageId is static, so the de-duplication holds across every
                    // screen, not only within this one.
                    ConstantUtils.mMessageId = appBroadcastEntity.getMessageId();
                    postDelayed(() -> {
                        LiveEventBus.get("lucky").post("");
                        MyApplication.getNoticeUtils().startAnimator(this, appBroadcastEntity);
                    }, 500);
                }


            }
        });
        LiveEventBus.get("XTaost_close_enter_room", int.class).observe(this, o -> {
            if (xToast != null) {
                xToast.cancel();
            }
            // The room is left according to the type stored by showXToast, and only then is entry
            // into room o requested.
            if ("close".equals(mType)) {
                destroyRoom();
            } else
                exitRoom();
            setBeForeEnterRoom(o);
            hideDialog();

        });

        //跳转房间
        LiveEventBus.get("XTaost_close_Open", String.class).observe(this, o -> {
            if (xToast != null) {
                xToast.cancel();
            }
            // The room ID and user type come from AppConfig and are cleared right after, so a
            // second event cannot reopen the same room.
            VoiceRoomActivity.Companion.start(new VoiceRoomEnterEntity(AppConfig.xToastRoomUserType, AppConfig.xToastRoomID));
            AppConfig.xToast = false;
            AppConfig.xToastRoomID = "";
            AppConfig.xToastRoomUniqueId = "";
        });

        //关闭浮窗
        LiveEventBus.get("xToast_close", String.class).observe(this, o -> {

            if (xToast != null) {
                xToast.cancel();
            }
            // "cancel" only closes the window; "exit" leaves the room, and any other value
            // destroys it.
            if (o.equals("cancel")) {
                return;
            }
            if (o.equals("exit"))
                exitRoom();
            else {
                destroyRoom();
            }
        });
        //支付
        LiveEventBus.get("recharge_pay", String.class).observe(this, o -> {
            // Repeated taps within the double-click window are dropped, so only one verification
            // request or recharge screen is started.
            if (DoubleClickHelper.isOnDoubleClick()) {
                return;
            }
            // Any flag value other than 1 counts as not verified and runs the server check instead
            // of opening the recharge screen.
            if (SpConfigUtils.getIsrealname() != 1) {
                getVerifyInfo();
            } else {

                startActivity(RechargeActivity.class);
            }
        });
    }

    /**
     * 初始化状态栏的一些写法
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont());
    }


    /**
     * Built once and cached, so later calls return the same configured instance.
     */
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void setTitle(@StringRes int id) {
        setTitle(getString(id));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    @Override
    public TitleBar getTitleBar() {
        // Looked up once in the content view and cached; it stays null for layouts that have no
        // title bar.
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar(getContentView());
        }
        return mTitleBar;
    }

    /**
     * 设置状态栏的白色计黑色样式
     * isLight 设置白色状态栏，否则为黑色状态栏
     */
    public void setStarBar(boolean isLight) {

        // The color is only applied on API 23 and above; older devices keep their current status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (isLight) {
                    StatusBarUtil.setStatusBar(Color.WHITE, this);
                } else {
                    //黑色状态栏
                    StatusBarUtil.setStatusBar(Color.parseColor("#161824"), this);
                }
            }
        }
    }

    /**
     * 标题栏左边按钮点击，返回上一页
     */
    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Activity.startActivity also goes through this method, so every forward navigation gets
        // the right-slide animation.
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
    }

    /**
     * {@link Activity}
     */
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the left-slide animation replaces the default close
        // animation.
        overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
    }

    /**
     * {@link OnHttpListener}
     */


    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
        // Only an HttpData result has a server message to toast; other result types pass silently.
        if (result instanceof HttpData) {
            toast(((HttpData<?>) result).getMsg());
        }
    }



    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        // Decrements the count and dismisses the dialog if this was the last request, before the
        // reference is dropped.
        if (isShowDialog()) {
            hideDialog();
        }
        mDialog = null;
        super.onDestroy();
    }

    //房间浮窗
    public void showXToast(String roomName, String RoomId, String avatar, String type) {
        // Any earlier window is cancelled first, so only one room window exists at a time.
        Log.e("showXToast---", "3 ");
        mType = type;
        if (xToast != null) {
            xToast.cancel();
        }
        xToast = new XToast<>(this);
        xToast.setView(R.layout.toast_room)
                .setGravity(Gravity.END | Gravity.BOTTOM)
                .setXOffset(100)
                .setYOffset(200)
                .setDraggable()
                .setText(R.id.tv_toast_room_name, ConstantUtils.getContent(roomName)).
                setText(R.id.tv_toast_room_id, "ID:" + RoomId)
                .setOnClickListener(R.id.iv_toast_room_close, (toast1, view) -> {
                    toast1.cancel();
                    // The type captured here is the same value stored in mType, so the close
                    // button and the bus event take the same path.
                    if (type.equals("close")) {
                        destroyRoom();
                    } else
                        exitRoom();


                }).setOnClickListener(R.id.iv_toast_room_img, (toast1, view) -> {
            toast1.cancel();
            // If another path has already cleared AppConfig.xToast, a tap on the avatar only
            // closes the window and enters no room.
            if (!AppConfig.xToast) {
                return;
            }
            VoiceRoomActivity.Companion.start(new VoiceRoomEnterEntity(AppConfig.xToastRoomUserType, AppConfig.xToastRoomID));
            AppConfig.xToast = false;
            AppConfig.xToastRoomID = "";
            AppConfig.xToastRoomUniqueId = "";
        })
                .show();
        ImageLoadHelper.glideShowCircleImageWithUrl(this, avatar, (ImageView) xToast.findViewById(R.id.iv_toast_room_img));
        // Set after show() so the rest of the app can see a room window is up; the room-leaving
        // methods set it back to false.
        AppConfig.xToast = true;
    }

    //关闭房间垃圾处理
    private void destroyRoom() {
        // -1 means no music track is selected, so stopPlayMusic is only called for a real track.
        if (VoiceRoomConfig.MusicSelectID != -1)
            MyApplication.getTRTCVoiceRoom().getAudioEffectManager().stopPlayMusic(VoiceRoomConfig.MusicSelectID);
        VoiceRoomConfig.MicroIsMute = false;
        VoiceRoomConfig.MusicSelectID = -1;
        VoiceRoomConfig.MusicSelectindex = -1;
        VoiceRoomConfig.MusicSelectCurVolume = 0;
        VoiceRoomConfig.IsPlayMusic = false;
        if (VoiceRoomConfig.mVoiceRoomMesList != null)
            VoiceRoomConfig.mVoiceRoomMesList.clear();

        // Both requests read AppConfig.xToastRoomID before it is cleared a few lines later;
        // clearing it first would send an empty room ID.
        setIntoExitRoom(AppConfig.xToastRoomID, "exit");
        setOpenCloseRoom(AppConfig.xToastRoomID, "close");
        MyApplication.getTRTCVoiceRoom().destroyRoom(null);
        AppConfig.xToast = false;
        AppConfig.xToastRoomID = "";
        AppConfig.xToastRoomUniqueId = "";

        // Tells listeners to reload the home room list now that this user has left.
        LiveEventBus.get("update_index_room_list").post("");

    }

    //退出房间
    public void exitRoom() {
        VoiceRoomConfig.MicroIsMute = false;
        // Unlike destroyRoom, only the exit is reported; the room is not closed and its music
        // state is left as it is.
        setIntoExitRoom(AppConfig.xToastRoomID, "exit");
        AppConfig.xToast = false;
        AppConfig.xToastRoomID = "";
        AppConfig.xToastRoomUniqueId = "";
        if (VoiceRoomConfig.mVoiceRoomMesList != null)
            VoiceRoomConfig.mVoiceRoomMesList.clear();
        MyApplication.getTRTCVoiceRoom().exitRoom(null);
        LiveEventBus.get("update_index_room_list").post("");
    }




    private void setRoomOperationSeat(String type, String wheatNum) {
        EasyHttp.post(this)
                .api(new RoomRequest.RoomOperationWheatApi()
                        .setRoomId(AppConfig.xToastRoomID)
                        .setUserId(SpConfigUtils.getUserId())
                        .setType(type)
                        .setWheatNum(wheatNum))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {

                    }
                });
    }

    /**
     * The status string is sent as is; destroyRoom and exitRoom pass "exit" and the type is always
     * "normal".
     */
    private void setIntoExitRoom(String roomId, String status) {
        EasyHttp.post(this)
                .api(new RoomRequest.IntoExitRoomApi()
                        .setRoomId(roomId)
                        .setStatus(status)
                        .setUserId(SpConfigUtils.getUserId())
                        .setType("normal"))
                .request(new HttpCallback<HttpData<IntoRoomENtity>>(this) {

                    @Override
                    public void onSucceed(HttpData<IntoRoomENtity> data) {
                    }

                });
    }

    /**
     * The status argument is sent as the request's type field; destroyRoom passes "close".
     */
    private void setOpenCloseRoom(String roomId, String status) {
        EasyHttp.post(this)
                .api(new RoomRequest.OpenCloseRoomApi()
                        .setRoomId(roomId)
                        .setType(status))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {

                    }
                });
    }

    //用户进入房间浮窗通知
    public void showRoomeUserXToast(String level, String avatar, SpannableStringBuilder name) {

        if (xRoomeUser != null) {
            xRoomeUser.cancel();
        }
        xRoomeUser = new XToast<>(this);
        xRoomeUser.setView(R.layout.toast_room_user_enter)
                .setDuration(2000)
                .setXOffset(50)
                .setYOffset(300)
                .setText(R.id.tv_room_user_enter, name)
                .setAnimStyle(android.R.style.Animation_Translucent)
                .setOnClickListener(R.id.ll_room_user_enter, (toast2, view) ->
                        toast2.cancel()).show();
        ImageLoadHelper.glideShowCircleImageWithUrl(this, avatar, (ImageView) xRoomeUser.findViewById(R.id.iv_room_user_enter));


        // Levels come as two-digit strings and map in groups of three to a background; any other
        // value keeps the layout's default background.
        switch (level) {
            case "07", "08", "09" ->
                    xRoomeUser.setBackground(R.id.ll_room_user_enter, R.mipmap.voice_room_enter_zi);
            case "10", "11", "12" ->
                    xRoomeUser.setBackground(R.id.ll_room_user_enter, R.mipmap.voice_room_enter_bo);
            case "13", "14", "15" ->
                    xRoomeUser.setBackground(R.id.ll_room_user_enter, R.mipmap.voice_room_enter_gong);
            case "16", "17", "18" ->
                    xRoomeUser.setBackground(R.id.ll_room_user_enter, R.mipmap.voice_room_enter_wang);
            case "19", "20", "21" ->
                    xRoomeUser.setBackground(R.id.ll_room_user_enter, R.mipmap.voice_room_enter_huang);
            case "04", "05", "06" ->
                    xRoomeUser.setBackground(R.id.ll_room_user_enter, R.mipmap.voice_room_enter_qi);
            case "01", "02", "03" ->
                    xRoomeUser.setBackground(R.id.ll_room_user_enter, R.mipmap.voice_room_enter_xia);
        }
    }


    /**
     * Asks the server about the room before entering it, then picks the entry path from the reply.
     */
    public void setBeForeEnterRoom(int roomId) {
        EasyHttp.post(this)
                .api(new RoomRequest.BeForeEnterRoomApi()
                        .setRoomId(roomId + "")
                        .setUserId(SpConfigUtils.getUserId()))
                .request(new HttpCallback<HttpData<BeForeEnterRoomEntity>>(this) {

                    @Override
                    public void onSucceed(HttpData<BeForeEnterRoomEntity> data) {
                        // The room owner's ID is compared as a string, so the owner enters with
                        // user type 0 and never sees the password prompt.
                        if (SpConfigUtils.getUserId().equals(data.getData().getRoom_userid() + "")) {
                            VoiceRoomActivity.Companion.start(new VoiceRoomEnterEntity(0, roomId + ""));

                        } else if (data.getData().getRoom_password() == 0) {
                            VoiceRoomActivity.Companion.start(new VoiceRoomEnterEntity(2, roomId + ""));
                        } else {
                            ((LockInputDialog.Builder) new LockInputDialog.Builder(MyActivity.this)
                                    .setTitle("房间已上锁")
                                    .setHint("请输入4位密码")
                                    .setInputTypeNUmber()
                                    .setConfirm(MyActivity.this.getString(R.string.common_confirm))
                                    .setCancel(MyActivity.this.getString(R.string.common_cancel)))
                                    .setListener((dialog, content) -> {
                                        // The typed text is compared with the password turned into
                                        // a string; for example, with 1234 only the text "1234"
                                        // matches, and with 0123 stored as an int the text would
                                        // have to be "123".
                                        if (content.equals(data.getData().getRoom_password() + "")) {

                                            VoiceRoomActivity.Companion.start(new VoiceRoomEnterEntity(2, roomId + ""));
                                        } else {
                                            MyActivity.this.toast("密码不正确");
                                            // A wrong password also clears
                                            // ConstantUtils.followUser.
                                            ConstantUtils.followUser = "";
                                        }
                                    })

                                    .show();


                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // The error is toasted here and then passed to super.onFail.
                        MyActivity.this.toast(e.getMessage());
                        super.onFail(e);
                    }
                });
    }

    public void getRechargeNumList() {

        // Users not marked as verified are sent through getVerifyInfo instead of getting the
        // recharge dialog.
        if (SpConfigUtils.getIsrealname() != 1) {
            getVerifyInfo();
        } else {
            EasyHttp.post(this)
                    .api(new WalletRequest.RechargeNumListApi())
                    .request(new HttpCallback<HttpData<List<RechargeNumEntity>>>(this) {

                        @Override
                        public void onSucceed(HttpData<List<RechargeNumEntity>> data) {

                            // The reply is copied into a new list before the first entry is marked
                            // selected, so the dialog opens with one amount already chosen; an
                            // empty list opens it with nothing chosen.
                            List<RechargeNumEntity> list = new ArrayList<>();
                            list.addAll(data.getData());
                            if (!list.isEmpty()) {
                                list.get(0).setSelect(true);
                            }
                            new RechargeDialog.Builder(MyActivity.this.getActivity())
                                    .setList(list)
                                    .show();
                        }
                    });
        }
    }

    private void getVerifyInfo() {
        EasyHttp.post(this)
                .api(new MeResquest.VerifyInfoApi())
                .request(new HttpCallback<HttpData<VerifyInfoEntity>>(this) {

                    @Override
                    public void onSucceed(HttpData<VerifyInfoEntity> data) {
                        if (data != null) {
                            if (data.getData() != null) {
                                // An empty or missing status does nothing; any status other than
                                // "1" resets the cached flag to 0 and opens the real-name screen,
                                // which gets the status in the "type" extra.
                                if (!TextUtils.isEmpty(data.getData().getVerify_status()))
                                    if (!data.getData().getVerify_status().equalsIgnoreCase("1")) {

                                        // When the status is "1" nothing in this block runs, so
                                        // the cached flag is not set to 1 here.
                                        SpConfigUtils.setIsrealname(0);
                                        Intent intent = new Intent(MyActivity.this.getContext(), RealNameActivity.class);
                                        intent.putExtra("type", data.getData().getVerify_status());
                                        MyActivity.this.getActivity().startActivity(intent);
                                    }
                            }
                        }

                    }
                });
    }


}
