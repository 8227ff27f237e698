/*
 * A one-to-one chat screen built on the Tencent IM V2 SDK. It loads the conversation with the peer
 * named by the chat_user_id extra into mList, shows it through ChatImListAdapter and sends text,
 * emoji, image, voice and JSON custom-card messages. Text, emoji, image and voice sends first pass
 * a ChatImMsgApi check on the app server, and a failed check opens the add-friend dialog instead
 * of sending. Every successful send or receive adds to mList, sorts it with TimeComparetor,
 * replaces the adapter data and smooth-scrolls to position 0, the bottom row of the reversed
 * layout. One MediaPlayer, tracked by isPlaying, soundUUid and playImage, is shared by voice
 * messages and voice cards. Follow state, intimacy, CP info, gifts, skills and the peer profile
 * load over HTTP, and voice or video calls pass a charge request before ChatVoiceActivity or
 * ChatVideoActivity starts.
 */
package com.elvevan.qqxq.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity;
import com.elvevan.qqxq.feature.home.dynamic.ReportActivity;
import com.elvevan.qqxq.feature.home.dynamic.entity.PhotoEntity;
import com.elvevan.qqxq.feature.home.me.entity.WalletEntity;
import com.elvevan.qqxq.feature.home.order.SkillsDetailsActivity;
import com.elvevan.qqxq.feature.home.order.entity.UserSkillsEntity;
import com.elvevan.qqxq.feature.home.room.entity.UserFollowStatusEntity;
import com.elvevan.qqxq.helper.AudioPlayer;
import com.elvevan.qqxq.helper.FileUtil;
import com.elvevan.qqxq.helper.KeyboardUtils;
import com.elvevan.qqxq.helper.LocalMusicUtils;
import com.elvevan.qqxq.helper.OfflineMsgBean;
import com.elvevan.qqxq.helper.PopupWindowFactory;
import com.elvevan.qqxq.helper.Song;
import com.elvevan.qqxq.helper.Sound;
import com.elvevan.qqxq.helper.SqlLiteHelperManager;
import com.elvevan.qqxq.helper.TimeUtils;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.DynamicRequest;
import com.elvevan.qqxq.http.request.GiftRequest;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.http.request.OrderRequest;
import com.elvevan.qqxq.http.request.UserOperationRequest;
import com.elvevan.qqxq.other.AppConfig;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.other.ImageHelper;
import com.elvevan.qqxq.other.OtherUtil;
import com.elvevan.qqxq.permission.PermissionManager;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.activity.chatim.ChatImListAdapter;
import com.elvevan.qqxq.ui.activity.chatim.MessageInfo;
import com.elvevan.qqxq.ui.activity.chatim.MessageInfoUtil;
import com.elvevan.qqxq.ui.activity.chatim.TimeComparetor;
import com.elvevan.qqxq.ui.adapter.ChatImHelloAdapter;
import com.elvevan.qqxq.ui.adapter.ChatImOtherInfoAdapter;
import com.elvevan.qqxq.ui.adapter.ChatImSkillAdapter;
import com.elvevan.qqxq.ui.bean.ChargeInfoBean;
import com.elvevan.qqxq.ui.bean.ChatGiftListBean;
import com.elvevan.qqxq.ui.bean.ChatImIntimacyBean;
import com.elvevan.qqxq.ui.bean.CheckChatImMsgBean;
import com.elvevan.qqxq.ui.bean.CpInfoBean;
import com.elvevan.qqxq.ui.bean.CustomMsgBean;
import com.elvevan.qqxq.ui.bean.DiceRuleBean;
import com.elvevan.qqxq.ui.bean.EmojiListBean;
import com.elvevan.qqxq.ui.bean.FriendAndNoticeBean;
import com.elvevan.qqxq.ui.bean.OtherUserInfoBean;
import com.elvevan.qqxq.ui.bean.SendGiftBean;
import com.elvevan.qqxq.ui.dialog.AddFriendDialog;
import com.elvevan.qqxq.ui.dialog.ChatGiftDialog;
import com.elvevan.qqxq.ui.dialog.ChatVoiceFeeDialog;
import com.elvevan.qqxq.ui.dialog.CpInfoDialog;
import com.elvevan.qqxq.ui.dialog.DiceRuleDialog;
import com.elvevan.qqxq.ui.dialog.EmojiDialog;
import com.elvevan.qqxq.ui.dialog.EmptyIntimacyDialog;
import com.elvevan.qqxq.ui.dialog.IntimacyInfoDialog;
import com.elvevan.qqxq.ui.dialog.MenuDialog;
import com.elvevan.qqxq.ui.dialog.MessageDialog;
import com.elvevan.qqxq.ui.dialog.MusicListDialog;
import com.elvevan.qqxq.ui.dialog.TipsDialog;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * The fields below hold view references, server data cached for later taps, and the playback and
 * recording state that the listeners share.
 */
public class ChatImActivity extends MyActivity {
    private EditText chat_im_msg_et;
    private RecyclerView recyclerView;

    /**
     * Page size for both history requests: getC2CHistoryMsg fetches the latest 20 messages and
     * each pull-to-refresh in loadMoreMsg fetches up to 20 older ones.
     */
    private int count=20;
    private SwipeRefreshLayout chat_im_refresh;
    private ImageView chat_im_chat_picture;
    private ImageView chat_im_chat_photo;
    private ImageView chat_im_emoji_dialog;
    private ImageView chat_im_create_room;
    private ImageView chat_im_chat_gift;
    private ImageView chat_im_add_friend;
    private ImageView chat_im_chat_call;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.SmoothScroller smoothScroller;
    private V2TIMAdvancedMsgListener v2TIMAdvancedMsgListener;
    /**
     * Backing list of the chat adapter, pushed to it through replaceData. getUserSkills,
     * sendImageMsg and the refresh event swap in a fresh list and rely on getC2CHistoryMsg to
     * refill it; the SDK callbacks append to it and re-sort it.
     */
    private List<V2TIMMessage> mList=new ArrayList<>();
    /**
     * Nothing in this class changes it, so getGift and getEmoji always request the first page.
     */
    private int page=1;
    /**
     * Null until getEmoji succeeds; while it is null the emoji button only refetches and opens no
     * dialog.
     */
    private EmojiListBean emojiListBean;
    /**
     * Gift list from getGift. The gift buttons fetch it and return when it is null, so a tap made
     * before it loads opens nothing.
     */
    private ChatGiftListBean dataBean;
    private AddFriendDialog addFriendDialog;
    private RelativeLayout chat_im_friend_ll;
    private ChatImListAdapter chatImListAdapter;
    private ProgressDialog progressDialog;
    private EmojiDialog emojiDialog;
    /**
     * Peer user id from the intent. The value 999 hides the input and friend controls, skips the
     * follow-status request and gets a fixed header instead of the profile footer.
     */
    private String chatImId;
    private ChatGiftDialog chatGiftDialog;
    private TextView chat_im_add_friend_tv;
    private DiceRuleDialog diceRuleDialog;
    private TextView chat_im_user_name;
    private ChatVoiceFeeDialog chatVoiceFeeDialog;
    private ImageView chat_left_icon;
    /**
     * Dice rules from getDicerule. The dice button opens nothing while the list is empty, and the
     * list is copied into each invitation message.
     */
    private List<DiceRuleBean> diceRuleBeanList = new ArrayList<>();
    private String nickName;
    private String otherUserIcon;
    private LinearLayout chat_im_et_bottom_ll;
    private LinearLayout chat_im_take_photo;
    private ImageView chat_voice_iv;
    private MusicListDialog musicListDialog;
    private List<Song> songs = new ArrayList<>();
    private ImageView mImageView;
    private TextView mTextView;
    private float startY;
    private AudioPlayer audioPlayer;
    /**
     * Set during ACTION_MOVE when the finger is more than 100 px above where it went down;
     * ACTION_UP then cancels the recording instead of stopping it.
     */
    private boolean isCancel = false;
    /**
     * Length of the running recording in milliseconds, copied from each onUpdate tick and checked
     * in onStop.
     */
    private int soundTime = 0;
    private MediaPlayer mediaPlayer;
    /**
     * True from a successful playAudio start until completion, error, IO failure or stopPlay; the
     * voice-tap handler reads it to choose between playing, stopping and switching.
     */
    private boolean isPlaying = false;
    /**
     * UUID of the voice message tapped last. The next tap compares against it to tell a stop of
     * the same message from a switch, and completion or error clear it.
     */
    private String soundUUid = "";
    /**
     * Directory on external storage for downloaded voice files, each named by its message UUID;
     * initView creates it if it is missing.
     */
    private String soundPth=Environment.getExternalStorageDirectory() + "/wowsound/";
    private Handler handler = new Handler();
    /**
     * Bubble image whose animation is running, so stopPlay, playCardSound and onPause stop the
     * right one.
     */
    private ImageView playImage;
    private RecyclerView chat_im_bottom_rv;
    private TextView chat_im_sound_tv;
    private ImageView chat_im_chat_sifter;
    private ImageView iv_back;
    private TextView tv_recording_cancel;
    private LinearLayout ll_chat_im_bottom;
    /**
     * CP info cached by getCpInfo; the intimacy view fetches it first while it is null.
     */
    private CpInfoBean bean;
    private ImageView iv_chat_im_cp;
    private EmptyIntimacyDialog emptyIntimacyDialog;
    private RelativeLayout chat_im_intimacy;
    private TextView chat_im_intimacy_value;
    private String city = "";
    private String backType = "";
    /**
     * Peer guild id from getUserInfo, compared with the local user's guild id when the fee dialogs
     * are set up.
     */
    private int guildId = 0;
    private ImageView chat_im_more;
    private LinearLayout chat_im_bottom_more_ll;
    /**
     * Friend notices from loadAddNoticeList; refusing an application searches it for entries sent
     * by the peer.
     */
    private List<FriendAndNoticeBean.DataBean> friendAndNoticeBeanList = new ArrayList<>();
    private TextView chat_im_follow_tv;
    private RecyclerView chat_im_top_rv;
    private LinearLayout add_top_ll;
    /**
     * Call type kept for the room_exit_success observer in initData, which reruns charge after the
     * user has left a room; the voice call button sets it.
     */
    private String call_Type = "voice";
    private List<UserSkillsEntity> skillList = new ArrayList<>();
    private ChatImSkillAdapter chatImSkillAdapter;
    private ChatImHelloAdapter chatImHelloAdapter;
    private List<String> helloList = new ArrayList<>();
    /**
     * Photo URLs for the profile footer. getPhotoData appends album images and getUserInfo appends
     * the avatar, in whichever order their responses arrive.
     */
    private List<String> mImageList = new ArrayList<>();
    private TextView chat_other_info_city, chat_other_info_order_num, chat_other_info_star;
    private ChatImOtherInfoAdapter chatImOtherInfoAdapter;
    private RecyclerView chat_other_info_rv;
    /**
     * Greeting templates. getUserInfo picks one and replaces the literal word star or city with
     * the peer's constellation or city; the third list is for peers with no city and has no
     * placeholder.
     */
    private List<String> mStarList = new ArrayList<>();
    private List<String> mCityList = new ArrayList<>();
    private List<String> mCityEmptyList = new ArrayList<>();
    /**
     * Delays sayHello by five seconds after the skills load.
     */
    private Handler mHandler = new Handler();
    private long clickTime = 0L;
    /**
     * Call prices from getUserInfo, passed to the fee dialog; they stay empty strings until that
     * request returns.
     */
    private String voice_price = "";
    private String video_price = "";

    /**
     * Rereads follow state for peers other than 999 and reloads the skills. Outside review mode
     * getUserSkills also resets and reloads the chat history, so each return to this screen
     * rebuilds the message list.
     */
    @Override
    protected void onResume() {
        if (!chatImId.equals("999"))
            setUserStatus();
        getUserSkills();
        super.onResume();
    }

    /**
     * Downloads a voice element into soundPth under its UUID, stores uuid, duration and path as a
     * Sound row through SqlLiteHelperManager, then plays the file. Progress is ignored, and a
     * failed download only shows a toast and leaves the player as it was.
     */
    private void downLoadSound(V2TIMSoundElem v2TIMSoundElem, String uuid, ImageView iv_message, boolean isLeft) {
        v2TIMSoundElem.downloadSound(soundPth + uuid, new V2TIMDownloadCallback() {
            @Override
            public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {

            }

            @Override
            public void onSuccess() {
                Sound sound = new Sound();
                sound.setUuid(v2TIMSoundElem.getUUID());
                sound.setSoundDuration(v2TIMSoundElem.getDuration());
                sound.setSoundPath(soundPth + uuid);
                SqlLiteHelperManager.getInstance().insertSoundData(sound);
                playAudio(soundPth + uuid, iv_message, isLeft);
            }

            @Override
            public void onError(int i, String s) {
                toast("语音加载出错");
            }
        });
    }

    /**
     * Stops, releases and drops the shared MediaPlayer, so the next playAudio or playCardSound
     * builds a new one; with no player nothing happens. isOnlyStop true freezes the running
     * animation on its current frame; false first swaps in the idle drawable (self_sound when
     * isLeft is true, else other_sound) and stops that one.
     */
    private void stopPlay(ImageView iv_message, boolean isOnlyStop, boolean isLeft) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            if (iv_message != null && iv_message.getBackground() != null) {
                if (isOnlyStop) {
                    ((AnimationDrawable) iv_message.getBackground()).stop();
                } else {
                    if (isLeft) {
                        iv_message.setBackgroundResource(R.drawable.self_sound);
                    } else {
                        iv_message.setBackgroundResource(R.drawable.other_sound);
                    }
                    ((AnimationDrawable) iv_message.getBackground()).stop();
                }
            }
            mediaPlayer = null;
            isPlaying = false;
        }
    }

    /**
     * Shows a menu under the add-friend icon with four actions: open the profile, send a friend
     * request with a remark, blacklist the peer, or report the user. The friend request and the
     * blacklist both go through addFriend with different event names and close the popup; the
     * profile and report actions leave it open.
     */
    private void showPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.chat_top_pop_layout, null);
        final PopupWindow popWindow = new PopupWindow(this);
        popWindow.setContentView(contentView);
        TextView chat_im_go_psersonl_tv = (TextView) contentView.findViewById(R.id.chat_im_go_psersonl_tv);
        TextView chat_im_go_addFriend_tv = (TextView) contentView.findViewById(R.id.chat_im_go_addFriend_tv);
        TextView chat_im_go_black_tv = (TextView) contentView.findViewById(R.id.chat_im_go_black_tv);
        TextView chat_im_go_report_tv = (TextView) contentView.findViewById(R.id.chat_im_go_report_tv);

        chat_im_go_psersonl_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalCenterActivity.Companion.start(chatImId);
            }
        });
        chat_im_go_addFriend_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFriendDialog = new AddFriendDialog(ChatImActivity.this, R.style.home_vip_dialog);
                addFriendDialog.show();
                addFriendDialog.setAddFriendLinstener(new AddFriendDialog.AddFriendLinstener() {
                    @Override
                    public void remark(String data) {
                        addFriend("friend", chatImId, data, null);
                        popWindow.dismiss();
                    }
                });
            }
        });

        chat_im_go_black_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFriend("blacklist", chatImId, "", null);
                popWindow.dismiss();
            }
        });

        chat_im_go_report_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportActivity.Companion.start("user", chatImId);
            }
        });
        // Setting a background drawable together with outside-touchable lets a tap outside the
        // popup dismiss it.
        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_10_bg_shape));
        popWindow.setOutsideTouchable(true);
        popWindow.showAsDropDown(chat_im_add_friend);
    }


    /**
     * Plays a local voice file through the shared player and starts the bubble's background
     * animation; that background must be an AnimationDrawable or the cast throws. prepare runs
     * synchronously on the calling thread. Completion stops the animation and restores the idle
     * drawable. On error a toast shows, and because the listener returns false, MediaPlayer then
     * calls the completion listener too.
     */
    private void playAudio(String filePath, ImageView iv_message, boolean isLeft) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Remembered so that a tap on another voice message, or onPause, can stop this
            // bubble's animation.
            playImage = iv_message;
            isPlaying = true;
            ((AnimationDrawable) iv_message.getBackground()).start();
            mediaPlayer.setOnCompletionListener(mp -> {
                soundUUid = "";
                isPlaying = false;
                ((AnimationDrawable) iv_message.getBackground()).stop();
                if (isLeft) {
                    iv_message.setBackgroundResource(R.drawable.self_sound);
                } else {
                    iv_message.setBackgroundResource(R.drawable.other_sound);
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                soundUUid = "";
                isPlaying = false;
                toast("播放出错");
                ((AnimationDrawable) iv_message.getBackground()).stop();
                return false;
            });
        } catch (IOException e) {
            e.printStackTrace();
            isPlaying = false;
        }
    }

    /**
     * Plays a voice card's sound after stopping whatever playImage is animating, without resetting
     * that drawable. The caller's playSound view works as the toggle: completion and error both
     * deselect it, and completion also restores the sound_animation drawable. Unlike playAudio, it
     * leaves isPlaying unchanged.
     */
    private void playCardSound(String filePath, ImageView iv_message, ImageView playSound) {
        try {
            if (playImage != null) {
                stopPlay(playImage, true, false);
            }
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            ((AnimationDrawable) iv_message.getBackground()).start();
            mediaPlayer.setOnCompletionListener(mp -> {
                ((AnimationDrawable) iv_message.getBackground()).stop();
                iv_message.setBackgroundResource(R.drawable.sound_animation);
                playSound.setSelected(false);
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                soundUUid = "";
                toast("播放出错");
                ((AnimationDrawable) iv_message.getBackground()).stop();
                playSound.setSelected(false);
                return false;
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the server whether the current user follows the peer and styles the follow button to
     * match: is_follow 1 gives a gray background with gray text, and any other value a light
     * background with orange text. A null body or a failure leaves the button as it was.
     */
    private void setUserStatus() {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new UserOperationRequest.UserFollowStatusApi()
                        .setId(chatImId)
                        .setType("follow")))
                .request(new OnHttpListener<HttpData<UserFollowStatusEntity>>() {
                    @Override
                    public void onSucceed(HttpData<UserFollowStatusEntity> result) {
                        if (result == null) {
                            return;
                        }

                        if (result.getData().is_follow() == 1) {
                            chat_im_follow_tv.setText("取消关注");
                            chat_im_follow_tv.setBackground(getResources().getDrawable(R.drawable.chat_top_gray_bg_10));
                            chat_im_follow_tv.setTextColor(Color.GRAY);


                        } else {
                            chat_im_follow_tv.setText("关注");
                            chat_im_follow_tv.setBackground(getResources().getDrawable(R.drawable.chat_top_fff8e1_bg));
                            chat_im_follow_tv.setTextColor(Color.parseColor("#FF6D01"));

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * A custom message whose msgType is 2, 5 or 6 (labelled in sendCustomMsg as gift, dice roll
     * and dice invitation) cannot be revoked and only shows a toast. Any other message is revoked
     * through the SDK and, on success, removed locally by deleteMessage; revoke errors are
     * ignored.
     */
    private void revokeMessage(V2TIMMessage v2TIMMessage) {
        if (v2TIMMessage.getElemType()== V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            Gson gson = new Gson();
            byte[] data = v2TIMMessage.getCustomElem().getData();
            CustomMsgBean data1 = gson.fromJson(new String(data), CustomMsgBean.class);
            switch (data1.getMsgType()) {
                case 2:
                case 5:
                case 6:
                    toast("不能撤回");
                    return;
            }
        }
        V2TIMManager.getMessageManager().revokeMessage(v2TIMMessage, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                deleteMessage(v2TIMMessage);

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Deletes one message from the SDK's local store and, on success, removes it from mList by
     * equality and refreshes the adapter. A message that is not in mList leaves the screen
     * unchanged.
     */
    private void deleteMessage(V2TIMMessage v2TIMMessage) {
        List<V2TIMMessage> list = new ArrayList<>();
        list.add(v2TIMMessage);
        V2TIMManager.getMessageManager().deleteMessages(list, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (mList.contains(v2TIMMessage)) {
                    mList.remove(v2TIMMessage);
                    chatImListAdapter.replaceData(mList);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Sends the follow request, then rereads the status so the button shows what the server now
     * holds; a failure shows the server message.
     */
    private void followUser() {
        ((PostRequest) EasyHttp.post(this)
                .api(new UserOperationRequest.UserFollowApi()
                        .setId(chatImId)))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        setUserStatus();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Reads the intent, binds views and adapters, wires every click, touch and long-press handler,
     * registers the IM listener and starts the initial server requests.
     */
    @Override
    protected void initView() {
        setStarBar(true);
        // Must run first because almost every later step reads chatImId. It may call finish for a
        // self chat, but setup still runs to the end of this method.
        getIntentData();

        // Non-cancellable progress dialog shown while a call charge is pending; charge dismisses
        // it on success and on failure.
        progressDialog = new ProgressDialog(ChatImActivity.this);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("请稍后...");
        progressDialog.setIcon(R.mipmap.ic_launcher);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        iv_back = findViewById(R.id.iv_back);
        chat_im_user_name = findViewById(R.id.chat_im_user_name);
        chat_im_msg_et = findViewById(R.id.chat_im_msg_et);
        recyclerView = findViewById(R.id.chat_im_rv);
        chat_im_refresh = findViewById(R.id.chat_im_refresh);
        chat_im_chat_picture = findViewById(R.id.chat_im_chat_picture);
        chat_im_chat_photo = findViewById(R.id.chat_im_chat_photo);
        chat_im_emoji_dialog = findViewById(R.id.chat_im_emoji_dialog);
        chat_im_create_room = findViewById(R.id.chat_im_create_room);
        chat_im_chat_gift = findViewById(R.id.chat_im_chat_gift);
        chat_im_add_friend = findViewById(R.id.chat_im_add_friend);
        chat_im_chat_call = findViewById(R.id.chat_im_chat_call);
        chat_im_intimacy = findViewById(R.id.chat_im_intimacy);
        chat_im_intimacy_value = findViewById(R.id.chat_im_intimacy_value);
        chat_im_bottom_more_ll = findViewById(R.id.chat_im_bottom_more_ll);
        chat_im_more = findViewById(R.id.chat_im_more);
        chat_voice_iv = findViewById(R.id.chat_voice_iv);
        chat_im_sound_tv = findViewById(R.id.chat_im_sound_tv);
        chat_im_chat_sifter = findViewById(R.id.chat_im_chat_sifter);
        chat_im_add_friend_tv = findViewById(R.id.chat_im_add_friend_tv);
        chat_im_friend_ll = findViewById(R.id.chat_im_friend_ll);
        ll_chat_im_bottom = findViewById(R.id.ll_chat_im_bottom);
        chat_left_icon = findViewById(R.id.chat_left_icon);
        chat_im_et_bottom_ll = findViewById(R.id.chat_im_et_bottom_ll);
        chat_im_take_photo = findViewById(R.id.chat_im_take_photo);
        chat_im_follow_tv = findViewById(R.id.chat_im_follow_tv);
        add_top_ll = findViewById(R.id.add_top_ll);
        chat_im_follow_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followUser();
            }
        });
        iv_chat_im_cp = findViewById(R.id.iv_chat_im_cp);
        chat_im_top_rv = findViewById(R.id.chat_im_top_rv);
        LinearLayoutManager skillLayoutManager = new LinearLayoutManager(this);
        skillLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        chat_im_top_rv.setLayoutManager(skillLayoutManager);
        skillList = new ArrayList<>();
        chatImSkillAdapter = new ChatImSkillAdapter(R.layout.item_chat_im_skill, skillList);
        chatImSkillAdapter.openLoadAnimation();
        chat_im_top_rv.setAdapter(chatImSkillAdapter);

        // The pay button on a skill card opens the skill detail page with the skill id, the peer
        // id and the whole skill serialized to JSON.
        chatImSkillAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UserSkillsEntity userSkillsEntity =
                        (UserSkillsEntity) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.skill_go_pay:
                        SkillsDetailsActivity.Companion.start(userSkillsEntity.getId()
                                , chatImId, new Gson().toJson(userSkillsEntity));
                        break;
                }
            }
        });


        chat_im_bottom_rv = findViewById(R.id.chat_im_bottom_rv);
        // mkdir creates only the last path segment, so the parent directory must already exist.
        File file = new File(soundPth);
        if (!file.exists()) {
            file.mkdir();
        }
        // One scroller is shared by every send and receive path; each sets target position 0
        // before starting it.
        smoothScroller = new LinearSmoothScroller(this){

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START; //返回-1,表示位置在列表末端
            }
        };
        // With reverse layout, adapter index 0 is drawn at the bottom, which is why the scrollers
        // target position 0 after each new message.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        mList = new ArrayList<>();
        recyclerView.setLayoutManager(linearLayoutManager);
        MessageInfo textMessage = MessageInfoUtil.buildTextMessage("你好");
        diceRuleBeanList = new ArrayList<>();
        chatImListAdapter = new ChatImListAdapter(R.layout.chat_im_text_item, mList);
        chatImListAdapter.openLoadAnimation();
        recyclerView.setAdapter(chatImListAdapter);


        // The profile footer with album, city, constellation and order count is built for every
        // peer other than 999 but attached only outside review mode; getUserInfo fills its views
        // either way.
        if (!chatImId.equals("999")) {
            View view = LayoutInflater.from(this).inflate(R.layout.chat_im_other_info_layout, null);
            chat_other_info_rv = view.findViewById(R.id.chat_other_info_rv);
            chat_other_info_order_num = view.findViewById(R.id.chat_other_info_order_num);
            chat_other_info_city = view.findViewById(R.id.chat_other_info_city);
            chat_other_info_star = view.findViewById(R.id.chat_other_info_star);
            view.findViewById(R.id.other_info_go_index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalCenterActivity.Companion.start(chatImId);
                }
            });
            if (!SpConfigUtils.isReview()) {
                chatImListAdapter.addFooterView(view);
            }


            mStarList = new ArrayList<>();
            mStarList.add("最可爱的star在此 O(∩_∩)O~");
            mStarList.add("我是star哦，要不要给我占个星😏");
            mStarList.add("star宝宝是我是我，找我玩呀╰(●’◡’●)╮");
            mStarList.add("我星座是star哦，你呢？ ◔ ‸◔？");
            mStarList.add("star里面最好看的一定是我，(ฅ´ω`ฅ)😊🌹");
            mStarList.add("我是star宝宝，你是什么臭宝？ ◔ ‸◔？");
            mStarList.add("我是star呢，我们好匹配咩(；′⌒`)");

            mCityList = new ArrayList<>();
            mCityList.add("我坐标city，来玩儿！😎😎");
            mCityList.add("我住city，来过没呀ヾ(◍°∇°◍)ﾉﾞ");
            mCityList.add("我在city呢，玩得好就奔现吧🤗😙");
            mCityList.add("来city找我玩嘛，嘻嘻( ˘ ³˘)♥");
            mCityList.add("坐标city，我们之间就差一张机票哦(๑ơ ₃ ơ)\ufecc\ufecc\ufecc♥ ");
            mCityList.add("我在city吔！╰(●’◡’●)╮");

            mCityEmptyList = new ArrayList<>();
            mCityEmptyList.add("你再不找我说话，我就把你藏起来！（⊙.⊙）😊");
            mCityEmptyList.add("你不撩我，我才不关注你，哼！ (´?ω?`) ");


            // The album adapter shares mImageList; tapping a photo opens the previewer over the
            // whole list, starting at the tapped index.
            mImageList = new ArrayList<>();
            LinearLayoutManager linearLayoutManager_viewpager = new LinearLayoutManager(this);
            linearLayoutManager_viewpager.setOrientation(LinearLayoutManager.HORIZONTAL);
            chat_other_info_rv.setLayoutManager(linearLayoutManager_viewpager);
            chatImOtherInfoAdapter = new ChatImOtherInfoAdapter(R.layout.item_other_info, mImageList);
            chatImOtherInfoAdapter.openLoadAnimation();
            chat_other_info_rv.setAdapter(chatImOtherInfoAdapter);

            chatImOtherInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ImagePreviewActivity.start(ChatImActivity.this, (ArrayList<String>) mImageList, position);
                }
            });
        }

        // A voice card carries a JSON CustomMsgBean whose soundPath is played. The selected state
        // of item_sound records whether this card is playing, so a second tap stops it through
        // stopPlay.
        chatImListAdapter.setOnCardSoundPlayListener(new ChatImListAdapter.onCardSoundPlayListener() {
            @Override
            public void playSound(V2TIMMessage v2TIMMessage, ImageView iv_message, ImageView item_sound, int pos) {
                Gson gson = new Gson();
                byte[] data = v2TIMMessage.getCustomElem().getData();
                CustomMsgBean customMsgBean = gson.fromJson(new String(data), CustomMsgBean.class);
                if (!item_sound.isSelected()) {
                    playCardSound(customMsgBean.getSoundPath(), iv_message, item_sound);
                    item_sound.setSelected(true);
                    playImage = iv_message;
                } else {
                    stopPlay(iv_message, true, false);
                    item_sound.setSelected(false);
                }
            }
        });

        // A long press on the peer's bubble offers copy; on the user's own bubble it offers
        // revoke, plus copy for text messages. Returning true consumes the press so no click
        // follows.
        chatImListAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                V2TIMMessage v2TIMMessage = (V2TIMMessage) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.chat_im_other_msg_info:
                        ArrayList<String> menuList = new ArrayList<>();
                        menuList.add("复制");
                        new MenuDialog.Builder(ChatImActivity.this)
                                .setGravity(Gravity.BOTTOM)
                                .setList(menuList)
                                .setListener(new MenuDialog.OnListener() {

                                    @Override
                                    public void onSelected(BaseDialog dialog, int position, Object data) {
                                        if (position == 0) {
                                            OtherUtil.copy(ChatImActivity.this, v2TIMMessage.getTextElem().getText().toString());
                                        }
                                    }
                                }).show();
                        break;
                    case R.id.chat_im_self_rl:
                        ArrayList<String> menuList1 = new ArrayList<>();
                        menuList1.add("撤回");
                        // Copy is added as the second entry only for text, so index 1 can be
                        // chosen only for text messages.
                        if (v2TIMMessage.getElemType()== V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                            menuList1.add("复制");
                        }
                        new MenuDialog.Builder(ChatImActivity.this)
                                .setGravity(Gravity.BOTTOM)
                                .setList(menuList1)
                                .setListener(new MenuDialog.OnListener() {

                                    @Override
                                    public void onSelected(BaseDialog dialog, int position1, Object data) {
                                        if (position1 == 0) {
                                            revokeMessage(mList.get(position));
                                        } else if (position1 == 1) {
                                            OtherUtil.copy(ChatImActivity.this, v2TIMMessage.getTextElem().getText().toString());
                                        }
                                    }
                                }).show();
                        break;
                }
                return true;
            }
        });

        // The 999 peer gets a fixed header in place of the profile footer.
        if (chatImId.equals("999")) {
            View headView = LayoutInflater.from(this).inflate(R.layout.chat_im_msg_head, null);
            chatImListAdapter.addHeaderView(headView);
        }

        // Voice bubble taps: when nothing is playing, the file plays from its local path or is
        // downloaded first; tapping the playing message stops it; tapping another one stops the
        // current one and starts the new one. soundUUid is set in every case, so after a stop the
        // next tap on the same message finds isPlaying false and plays again.
        chatImListAdapter.setOnPlaySoundListener(new ChatImListAdapter.onPlaySoundListener() {
            @Override
            public void play(V2TIMMessage v2TIMMessage, ImageView iv_message) {
                V2TIMSoundElem soundElem = v2TIMMessage.getSoundElem();
                boolean isSelf = v2TIMMessage.isSelf();
                if (!isPlaying) {
                    // getPath is the element's local file path; when that file is missing,
                    // downLoadSound fetches it into soundPth and plays it once it is stored.
                    if (!new File(soundElem.getPath()).exists()) {
                        downLoadSound(soundElem, soundElem.getUUID(), iv_message, isSelf);
                    } else {
                        playAudio(soundElem.getPath(), iv_message, isSelf);
                    }
                } else if (soundUUid.equals(soundElem.getUUID())) {
                    // tapping the message that is playing only stops it
                    stopPlay(playImage, false, isSelf);
                } else {
                    stopPlay(playImage, false, isSelf);
                    if (!new File(soundElem.getPath()).exists()) {
                        downLoadSound(soundElem, soundElem.getUUID(), iv_message, isSelf);
                    } else {
                        playAudio(soundElem.getPath(), iv_message, isSelf);
                    }
                }
                soundUUid = soundElem.getUUID();
            }
        });

        // Taps on parts of a message row; each branch decodes what it needs from the message at
        // that adapter position.
        chatImListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                V2TIMMessage v2TIMMessage = (V2TIMMessage) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.chat_im_other_user_icon:
                        PersonalCenterActivity.Companion.start(chatImId.toString());
                        break;
                    // Room invitation card: the roomId text must parse as an int or parseInt
                    // throws. Depending on AppConfig.xToast, the room is entered directly, the
                    // current room is reopened when the ids match, or a confirm dialog asks to
                    // switch and posts the new id on XTaost_close_enter_room.
                    case R.id.chat_im_other_room_ll:
                        Gson gson = new Gson();
                        byte[] data = v2TIMMessage.getCustomElem().getData();
                        CustomMsgBean customMsgBean = gson.fromJson(new String(data), CustomMsgBean.class);
                        if (!AppConfig.xToast) {
                            setBeForeEnterRoom(Integer.parseInt(customMsgBean.getRoomId()));
                        } else {
                            if (AppConfig.xToastRoomID.equals("" + customMsgBean.getRoomId())) {
                                LiveEventBus.get("XTaost_close_Open").post("");
                            } else {
                                new MessageDialog.Builder(ChatImActivity.this.getActivity())
                                        .setMessage("进入该房间，并退出当前房间")
                                        .setConfirm("确定")
                                        .setListener(new MessageDialog.OnListener() {
                                            @Override
                                            public void onConfirm(BaseDialog dialog) {
                                                showDialog();
                                                LiveEventBus.get("XTaost_close_enter_room").post(Integer.parseInt(customMsgBean.getRoomId()));
                                            }
                                        })
                                        .show();
                            }
                        }
                        break;
                    case R.id.chat_im_other_msg_icon:
                    case R.id.chat_im_self_msg_icon:
                        ArrayList<String> mLlist = new ArrayList<>();
                        // Only the first image of the element goes into the preview list.
                        for (int i = 0; i < 1; i++) {
                            V2TIMImageElem.V2TIMImage v2TIMImage = v2TIMMessage.getImageElem().getImageList().get(i);
                            mLlist.add(v2TIMImage.getUrl());
                        }
                        ImagePreviewActivity.start(getContext(), mLlist, position);
                        break;
                    // Dice invitation from the peer. A local SQLite row of type 2 for this message
                    // means it was already answered, so the dialog opens read-only in mode 3.
                    case R.id.chat_im_other_sifter_ll:
                        Gson gson1 = new Gson();
                        byte[] data1 = v2TIMMessage.getCustomElem().getData();
                        CustomMsgBean customMsgBean1 = gson1.fromJson(new String(data1), CustomMsgBean.class);

                        //已经回应啦
                        if (SqlLiteHelperManager.getInstance().selectSifterForMsgId(v2TIMMessage.getMsgID()) != null &&
                                SqlLiteHelperManager.getInstance().selectSifterForMsgId(v2TIMMessage.getMsgID()).getType()
                                        .equals("2")) {
                            diceRuleDialog = new DiceRuleDialog(ChatImActivity.this, R.style.home_vip_dialog
                                    , customMsgBean1.getmList(), 3);
                            diceRuleDialog.show();
                            return;
                        }
                        // Message timestamps are in seconds, so the current milliseconds are
                        // divided by 1000. An invitation older than 300 seconds has expired: sent
                        // at T and tapped at T+301, the difference is 301 and the tap is rejected.
                        Long diffSeconds = (new Date().getTime() / 1000) - v2TIMMessage.getTimestamp();
                        Log.e("相差时间",v2TIMMessage.getTimestamp()+"==="+(new Date().getTime() / 1000));
                        if (diffSeconds>300){
                            toast("该邀请超过5分钟，已过期");
                            return;
                        }

                        // Mode 2 lets the user roll. start() draws nextInt(6)+1, a value from 1 to
                        // 6, sends it as a msgType 5 message with the original rules, then sets
                        // the SQLite row to type 2 so later taps take the read-only branch.
                        diceRuleDialog = new DiceRuleDialog(ChatImActivity.this, R.style.home_vip_dialog
                                , customMsgBean1.getmList(), 2);
                        diceRuleDialog.show();
                        diceRuleDialog.setDiceRuleListener(new DiceRuleDialog.DiceRuleListener() {
                            @Override
                            public void start() {

                                Random diffRandom = new Random();
                                int diff = diffRandom.nextInt(6) + 1;
                                CustomMsgBean pointBean = new CustomMsgBean();
                                pointBean.setMsgType(5);
                                pointBean.setPoint(diff);
                                pointBean.setPointResult(diff);
                                pointBean.setLastPoint(1);
                                pointBean.setmList(customMsgBean1.getmList());
                                sendCustomMsg(new Gson().toJson(pointBean));
                                SqlLiteHelperManager.getInstance().update(v2TIMMessage.getMsgID(), "2");
                                diceRuleDialog.dismiss();
                            }

                            @Override
                            public void refresh() {

                            }

                            @Override
                            public void play() {

                            }
                        });
                        break;
                    // The user's own invitation opens only in read-only mode 3.
                    case R.id.chat_im_self_sifter_ll:
                        Gson gson2 = new Gson();
                        byte[] data2 = v2TIMMessage.getCustomElem().getData();
                        CustomMsgBean customMsgBean2 = gson2.fromJson(new String(data2), CustomMsgBean.class);
                        diceRuleDialog = new DiceRuleDialog(ChatImActivity.this, R.style.home_vip_dialog
                                , customMsgBean2.getmList(), 3);
                        diceRuleDialog.show();
                        break;
                    // Order cards from either side open the order detail page with the order
                    // number, order id and peer id taken from the card JSON.
                    case R.id.chat_im_order_ll:
                    case R.id.chat_im_self_order_ll:
                        Gson gson3 = new Gson();
                        byte[] data3 = v2TIMMessage.getCustomElem().getData();
                        CustomMsgBean customMsgBean3 = gson3.fromJson(new String(data3), CustomMsgBean.class);
                        startActivity(new Intent(ChatImActivity.this, ChatImOrderInfoActivity.class)
                                .putExtra("orderNo", customMsgBean3.getOrderNo())
                                .putExtra("chatImId", chatImId)
                                .putExtra("orderId", customMsgBean3.getOrderId()));
                        break;
                    // Accepting goes through addFriend with this message; on success it sends the
                    // friendship text and deletes the application message.
                    case R.id.chat_im_friend_application_agree:
                        addFriend("friend", chatImId, "你好", v2TIMMessage);
                        break;
                    // Refusing calls respond for every notice whose user_id equals the peer id, so
                    // chatImId must be numeric text here. With no matching notice nothing happens.
                    case R.id.chat_im_friend_application_refuse:
                        if (friendAndNoticeBeanList != null) {
                            for (int i = 0; i < friendAndNoticeBeanList.size(); i++) {
                                if (friendAndNoticeBeanList.get(i).getUser_id() == Integer.parseInt(chatImId)) {
                                    respond("refuse", friendAndNoticeBeanList.get(i).getId() + "", v2TIMMessage);
                                }
                            }
                        }
                        break;
                }
            }
        });

        // The initial loads run in parallel and may finish in any order. recvMsg only builds the
        // listener, so it has to run before addAdvancedMsgListener registers it; onDestroy removes
        // the same instance.
        getEmoji();
        getGift();
        getUserProperty();
        recvMsg();
        V2TIMManager.getMessageManager().addAdvancedMsgListener(v2TIMAdvancedMsgListener);
        loadAddNoticeList();
        getUserInfo();
        getUserImInfo();
        getOtherToIntimacy();
        getDicerule();
        getPhotoData();
        // Recording popup with a level icon, the elapsed time and a cancel hint, shown while the
        // talk button is held.
        View inflate = View.inflate(this, R.layout.layout_microphone, null);
        /**
         * 创建PopupWindow
         */
        final PopupWindowFactory mPop = new PopupWindowFactory(this, inflate);
        /**
         * popupwindow中的控件
         */
        mImageView = (ImageView) inflate.findViewById(R.id.iv_recording_icon);
        mTextView = (TextView) inflate.findViewById(R.id.tv_recording_time);
        tv_recording_cancel = (TextView) inflate.findViewById(R.id.tv_recording_cancel);
        audioPlayer = new AudioPlayer();
        audioPlayer.setOnAudioStatusUpdateListener(new AudioPlayer.OnAudioStatusUpdateListener() {

            /**
             * 录音中....db为声音分贝，time为录音时长
             * @param db
             *            当前声音分贝
             * @param time
             *            录音时长
             */
            @Override
            public void onUpdate(double db, long time) {
                // Maps decibels to a drawable level of 3000 + 6000*db/100: 0 dB gives 3000, 50 dB
                // gives 6000 and 100 dB gives 9000, all within the 0 to 10000 range of Drawable
                // levels.
                int level = (int) (3000 + 6000 * db / 100);
                mImageView.getDrawable().setLevel(level);
                mTextView.setText(TimeUtils.long2String(time));
                soundTime = (int) time;
            }

            /**
             * 录音结束，filePath为保存路径
             *
             * @param filePath
             */
            @Override
            public void onStop(String filePath) {
                mTextView.setText(TimeUtils.long2String(0));
                chat_im_sound_tv.setBackgroundResource(R.drawable.text_im_bk);
                chat_im_sound_tv.setText("按住说话");
                // Integer seconds: 2999 ms gives 2 and is rejected as too short; 3000 ms gives 3
                // and goes to checkTalkMsg before sending.
                if (soundTime / 1000 < 3) {
                    toast("说话时间太短");
                } else {
                    checkTalkMsg(filePath, soundTime);
                }
            }
        });

        chat_im_user_name.setText(ConstantUtils.getNickName(nickName));
        iv_back.setOnClickListener(v -> finish());
        // Passing null makes getCpInfo open the CP page or dialog instead of running a callback.
        iv_chat_im_cp.setOnClickListener(v -> {
            getCpInfo(null);
        });
        // Toggles the extra-actions panel and spins the button; opening the panel also hides the
        // keyboard.
        chat_im_more.setOnClickListener(v->{
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.around);
                LinearInterpolator lin = new LinearInterpolator();
                anim.setInterpolator(lin);
                chat_im_more.startAnimation(anim); //将动画应用到组件上

            if (chat_im_bottom_more_ll.getVisibility()==View.VISIBLE){
                chat_im_bottom_more_ll.setVisibility(View.GONE);
            }else {
                chat_im_bottom_more_ll.setVisibility(View.VISIBLE);
                KeyboardUtils.hideKeyboard(chat_im_bottom_more_ll);
            }
                });

        // Switches between the hold-to-talk button and the text input row, so only one of them is
        // visible at a time.
        chat_voice_iv.setOnClickListener(v -> {
            if (chat_im_sound_tv.getVisibility()==View.GONE) {
                chat_im_sound_tv.setVisibility(View.VISIBLE);
               chat_im_et_bottom_ll.setVisibility(View.GONE);
            }else {
                chat_im_sound_tv.setVisibility(View.GONE);
                chat_im_et_bottom_ll.setVisibility(View.VISIBLE);
            }
        });


        chat_im_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionAndCamera();
            }
        });

        chat_im_add_friend_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFriendDialog = new AddFriendDialog(ChatImActivity.this, R.style.home_vip_dialog);
                addFriendDialog.show();
                addFriendDialog.setAddFriendLinstener(new AddFriendDialog.AddFriendLinstener() {
                    @Override
                    public void remark(String data) {
                        addFriend("friend", chatImId, data, null);
                    }
                });
            }
        });

        // Hold-to-talk. ACTION_DOWN shows the popup and starts recording. ACTION_MOVE compares the
        // finger with where it started: from y 500 to y 380 gives -120, which is past -100 and
        // marks cancel. ACTION_UP cancels or stops, and a stop leads to onStop, which sends the
        // file if it is long enough. Returning true keeps MOVE and UP events coming to this view.
        chat_im_sound_tv.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    chat_im_sound_tv.setBackgroundResource(R.drawable.text_im_shape);
                    chat_im_sound_tv.setText("松开结束");
                    startY = event.getY();
                    mPop.showAtLocation(chat_voice_iv, Gravity.CENTER, 0, 0);
                    audioPlayer.startRecord();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getY() - startY > -100) {
                        tv_recording_cancel.setText("上滑取消录音");
                        isCancel = false;
                    } else {
                        tv_recording_cancel.setText("松开取消录音");
                        chat_im_sound_tv.setText("松开取消发送");
                        isCancel = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isCancel) {
                        audioPlayer.cancelRecord();
                    } else {
                        audioPlayer.stopRecord();
                    }
                    chat_im_sound_tv.setBackgroundResource(R.drawable.text_im_bk);
                    chat_im_sound_tv.setText("按住说话");
                    mPop.dismiss();
                    break;
            }
            return true;
        });

        // Opens the rule dialog in mode 1 only once rules are loaded. refresh reloads them through
        // getDicerule, which pushes new data into the open dialog; play sends a msgType 6
        // invitation carrying the current rule list.
        chat_im_chat_sifter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (diceRuleBeanList != null && diceRuleBeanList.size() > 0) {
                    diceRuleDialog = new DiceRuleDialog(ChatImActivity.this, R.style.home_vip_dialog
                            , diceRuleBeanList, 1);
                    diceRuleDialog.show();
                    diceRuleDialog.setDiceRuleListener(new DiceRuleDialog.DiceRuleListener() {
                        @Override
                        public void start() {
                        }

                        @Override
                        public void refresh() {
                            getDicerule();
                        }

                        @Override
                        public void play() {
                            CustomMsgBean customMsgBean = new CustomMsgBean();
                            customMsgBean.setMsgType(6);
                            customMsgBean.setmList(diceRuleBeanList);
                            sendCustomMsg(new Gson().toJson(customMsgBean));
                            diceRuleDialog.dismiss();
                        }
                    });
                }
            }
        });



        // The gallery button and the left icon both open the picker with request code 2, and
        // onActivityResult sends the chosen file as an image.
        chat_im_chat_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionManager.requestPhotoPermission(new PermissionManager.PermissionListener() {
                    @Override
                    public void onPermissionGranted(boolean b) {
                        if (b) {
                            ImageHelper.openPictureChoosePage(ChatImActivity.this, 2);
                        }
                    }
                });
            }
        });

        chat_left_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionManager.requestPhotoPermission(new PermissionManager.PermissionListener() {
                    @Override
                    public void onPermissionGranted(boolean b) {
                        if (b) {
                            ImageHelper.openPictureChoosePage(ChatImActivity.this, 2);
                        }
                    }
                });
            }
        });


        chat_im_chat_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The room_exit_success observer reads this value if the call has to wait for the
                // user to leave a room.
                call_Type = "voice";
                chatVoiceFeeDialog = new ChatVoiceFeeDialog(ChatImActivity.this, R.style.home_vip_dialog);
                chatVoiceFeeDialog.show();
                if (SpConfigUtils.getGuildId() > 0 && guildId < 0) {
                    chatVoiceFeeDialog.setType(1, 1, voice_price);
                } else if ((SpConfigUtils.getGuildId() < 0 && guildId < 0)
                        || (SpConfigUtils.getGuildId()>0&&guildId>0)){
                    chatVoiceFeeDialog.setType(2, 1, voice_price);
                } else {
                    chatVoiceFeeDialog.setType(2, 1, voice_price);
                }
                chatVoiceFeeDialog.setType(
                        (SpConfigUtils.getGuildId() > 0 ? 1 : 2)
                        , 1, voice_price);
                // When AppConfig.xToastRoomID is empty, the charge starts at once behind the
                // progress dialog. Otherwise the user is asked to leave, room_exit is posted, and
                // the room_exit_success observer in initData then runs charge with call_Type.
                chatVoiceFeeDialog.setChatVoiceCallListener(new ChatVoiceFeeDialog.chatVoiceCallListener() {
                    @Override
                    public void call() {
                        if (TextUtils.isEmpty(AppConfig.xToastRoomID)) {
                            if (progressDialog != null && !progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            charge("voice");
                        } else {
                            new MessageDialog.Builder(ChatImActivity.this)
                                    .setMessage("你还在房间中，是否退出房间继续拨打电话？")
                                    .setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            LiveEventBus.get("room_exit").post("");
                                        }
                                    }).show();
                        }
                    }
                });
            }
        });

        chat_im_chat_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissionAndCamera();
            }
        });

        chat_im_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopWindow();
            }
        });

        // Without cached CP info, the view fetches it and passes performClick as the callback, so
        // the same click runs again once bean is set. A null bean from the server ends the chain
        // without a second click.
        chat_im_intimacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean == null) {
                    getCpInfo(view::performClick);
                    return;
                }
                IntimacyInfoDialog intimacyInfoDialog = new IntimacyInfoDialog(ChatImActivity.this, R.style.home_vip_dialog, bean);
                intimacyInfoDialog.show();
                intimacyInfoDialog.setUserIcon(SpConfigUtils.getAvatar(), otherUserIcon);
                intimacyInfoDialog.setIntimacyInfoListener(new IntimacyInfoDialog.intimacyInfoListener() {
                    @Override
                    public void openGift() {
                        // Opening gifts closes the intimacy dialog first; if the gift list is
                        // still missing, it is fetched and the tap ends there.
                        if (intimacyInfoDialog != null && intimacyInfoDialog.isShowing()) {
                            intimacyInfoDialog.dismiss();
                        }
                        if (dataBean == null) {
                            getGift();
                            return;
                        }
                        chatGiftDialog = new ChatGiftDialog(ChatImActivity.this, R.style.home_vip_dialog, dataBean.getData());
                        chatGiftDialog.show();
                        chatGiftDialog.setOnSelectGiftListener(new ChatGiftDialog.onSelectGiftListener() {
                            @Override
                            public void cpGift() {
                                getCpGift();
                            }

                            @Override
                            public void selectShop() {
                                getRoomGiftList();
                            }

                            @Override
                            public void toRecharge() {
                                LiveEventBus.get("recharge_pay").post("");
                            }

                            @Override
                            public void selectBag() {
                                getMyPacksack();
                            }

                            @Override
                            public void vipGift() {
                                getVipGift();
                            }

                            @Override
                            public void sendGift(ChatGiftListBean.DataBean dataBean, String num, String Trype) {
                                sendImGift(dataBean, num, Trype);
                            }
                        });
                    }
                });
            }
        });

        chat_im_chat_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every gift's selection flag before a new dialog is built from the same
                // list, so an earlier choice does not carry over.
                if (dataBean != null && dataBean.getData().size() > 0) {
                    for (int i = 0; i < dataBean.getData().size(); i++) {
                        dataBean.getData().get(i).setSelect(0);
                    }
                }
                if (dataBean == null) {
                    getGift();
                    return;
                }
                chatGiftDialog = new ChatGiftDialog(ChatImActivity.this, R.style.home_vip_dialog, dataBean.getData());
                chatGiftDialog.show();
                chatGiftDialog.setOnSelectGiftListener(new ChatGiftDialog.onSelectGiftListener() {
                    @Override
                    public void cpGift() {
                        getCpGift();
                    }

                    @Override
                    public void selectShop() {
                        getRoomGiftList();
                    }

                    @Override
                    public void toRecharge() {
                        LiveEventBus.get("recharge_pay").post("");
                    }

                    @Override
                    public void selectBag() {
                        getMyPacksack();
                    }

                    @Override
                    public void vipGift() {
                        getVipGift();
                    }

                    @Override
                    public void sendGift(ChatGiftListBean.DataBean dataBean, String num, String Trype) {
                        sendImGift(dataBean, num, Trype);
                    }
                });
            }
        });

        // Action id 4 is EditorInfo.IME_ACTION_SEND. Whitespace-only text is rejected; anything
        // else goes through checkMsg type 10, which sends the content the server returns and hides
        // the keyboard. Returning true stops the IME from handling the action further.
        chat_im_msg_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == 4) {
                    if (TextUtils.isEmpty(chat_im_msg_et.getText().toString().trim())) {
                        ToastUtils.show("不能发送空白消息");
                    } else {
                        checkMsg(10, chat_im_msg_et.getText().toString());
                    }
                }
                return true;
            }
        });

        // Pull-to-refresh loads older messages anchored at the last list element, which the code
        // treats as the oldest; with an empty list it only stops the spinner.
        chat_im_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mList.size() > 0) {
                    loadMoreMsg(mList.get(mList.size() - 1));
                } else {
                    chat_im_refresh.setRefreshing(false);
                }

            }
        });

        // While emoji data is missing, the tap only refetches it. A chosen emoji is checked by
        // checkMsg type 20 and sent as a msgType 1 custom message.
        chat_im_emoji_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emojiListBean == null) {
                    getEmoji();
                    return;
                }
                emojiDialog = new EmojiDialog(ChatImActivity.this, R.style.home_vip_dialog, emojiListBean.getData());
                emojiDialog.show();
                emojiDialog.setOnSelectSendListener(new EmojiDialog.onSelectSendListener() {
                    @Override
                    public void select(EmojiListBean.DataBean dataBean) {
                        checkMsg(20, dataBean);
                    }
                });
            }
        });

        // The video call works like the voice button but shows video_price, passes 2 as the second
        // setType argument and charges with video on a direct call.
        chat_im_create_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatVoiceFeeDialog = new ChatVoiceFeeDialog(ChatImActivity.this, R.style.home_vip_dialog);
                chatVoiceFeeDialog.show();
                if (SpConfigUtils.getGuildId() > 0 && guildId < 0) {
                    chatVoiceFeeDialog.setType(1, 2, video_price);
                } else if ((SpConfigUtils.getGuildId() < 0 && guildId < 0)
                        || (SpConfigUtils.getGuildId()>0&&guildId>0)){
                    chatVoiceFeeDialog.setType(2, 2, video_price);
                } else {
                    chatVoiceFeeDialog.setType(2, 2, video_price);
                }
                chatVoiceFeeDialog.setChatVoiceCallListener(new ChatVoiceFeeDialog.chatVoiceCallListener() {
                    @Override
                    public void call() {
                        if (TextUtils.isEmpty(AppConfig.xToastRoomID)) {
                            if (progressDialog != null && !progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            charge("video");
                        } else {
                            new MessageDialog.Builder(ChatImActivity.this)
                                    .setMessage("你还在房间中，是否退出房间继续拨打电话？")
                                    .setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            LiveEventBus.get("room_exit").post("");
                                        }
                                    }).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the IM profiles of the peer and the current user; the result is only logged.
     */
    private void getUserImInfo() {
        List<String> list = new ArrayList<>();
        list.add(chatImId);
        list.add(SpConfigUtils.getUserId());
        V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                Log.e("用户IM信息=", new Gson().toJson(v2TIMUserFullInfos));
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Stops playback when the screen pauses; stopPlay does nothing without a player and skips the
     * icon when playImage is null.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPlay(playImage, false, true);
    }

    /**
     * Sends the accept or refuse decision for a friend notice. On success it tells the peer by
     * text and deletes the application message locally.
     */
    private void respond(String agree, String data, V2TIMMessage v2TIMMessage) {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new MeResquest.RespondFriendApi()
                        .setId(data)
                        .setRespondStatus(agree)))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        toast("成功");
                        sendImMsg("已拒绝好友申请");
                        deleteMessage(v2TIMMessage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Marks the C2C conversation with the peer as read; the result is only logged.
     */
    private void markC2CMessageAsRead(String peer) {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(peer, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.e("消息已读==", peer);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Loads up to 50 CP gifts and, if the gift dialog is still open, fills it with 4 as the second
     * argument of setGiftList; the shop, bag and VIP loaders pass 1, 2 and 3.
     */
    private void getCpGift() {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new GiftRequest.GiftListApi()
                        .setListRows(50)
                        .setPage(1)
                        .setType("cp")))
                .request(new OnHttpListener<HttpData<ChatGiftListBean>>() {
                    @Override
                    public void onSucceed(HttpData<ChatGiftListBean> result) {
                        if (result == null) {
                            return;
                        }
                        if (chatGiftDialog != null && chatGiftDialog.isShowing()) {
                            chatGiftDialog.setGiftList(result.getData().getData(), 4);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Server check before a voice message is sent. A success with a body sends the recording; any
     * failure, network errors included, opens the add-friend dialog instead.
     */
    private void checkTalkMsg(String filePath, int time) {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new MeResquest.ChatImMsgApi()
                        .setFromUserId(SpConfigUtils.getUserId())
                        .setType("talk")
                        .setToUserId(chatImId)
                        .setContent("")))
                .request(new OnHttpListener<HttpData<CheckChatImMsgBean>>() {
                    @Override
                    public void onSucceed(HttpData<CheckChatImMsgBean> result) {
                        if (result == null) {
                            return;
                        }
                        sendVoiceMsg(filePath, time);
                    }

                    @Override
                    public void onFail(Exception e) {
                        addFriendDialog = new AddFriendDialog(ChatImActivity.this, R.style.home_vip_dialog);
                        addFriendDialog.show();
                        addFriendDialog.setAddFriendLinstener(new AddFriendDialog.AddFriendLinstener() {
                            @Override
                            public void remark(String data) {
                                addFriend("friend", chatImId, data, null);
                            }
                        });
                    }
                });
    }

    /**
     * Replaces the dice rules when the server returns a list and updates an open rule dialog; null
     * data keeps the old rules, and failures are ignored.
     */
    private void getDicerule() {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new MeResquest.DiceruleRule()))
                .request(new OnHttpListener<HttpData<List<DiceRuleBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<DiceRuleBean>> result) {
                        if (result == null) {
                            return;
                        }
                        if (result.getData() != null) {
                            diceRuleBeanList = result.getData();
                            if (diceRuleDialog != null && diceRuleDialog.isShowing()) {
                                diceRuleDialog.setData(result.getData());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    private void getMusic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                songs.addAll(LocalMusicUtils.getmusic(ChatImActivity.this));
            }
        }).start();
    }

    /**
     * Sends a recorded file as a voice message with an offline push titled with the sender's
     * nickname. On success the returned message is appended, sorted, shown and scrolled to. Error
     * code 20007 gets a toast; other errors are only logged.
     */
    private void sendVoiceMsg(String filePath, int time) {
        MessageInfo messageInfo = MessageInfoUtil.buildAudioMessage(filePath, time);
        V2TIMMessage v2TIMMessage = messageInfo.getTimMessage();
        V2TIMOfflinePushInfo offlinePushInfo = new V2TIMOfflinePushInfo();
        offlinePushInfo.setTitle(SpConfigUtils.getNickName());
        offlinePushInfo.setDesc("[语音消息]");
        offlinePushInfo.setAndroidOPPOChannelID("wow");
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, chatImId, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, offlinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {
                Log.e("IM发送：", i + "");
            }

            @Override
            public void onError(int i, String s) {
                Log.e("IM发送：", "失败：" + i + "--" + s);
                if (i == 20007) {
                    toast("已拉黑，不能发送消息");
                }
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                mList.add(v2TIMMessage);
                Collections.sort(mList, new TimeComparetor());
                chatImListAdapter.replaceData(mList);
                smoothScroller.setTargetPosition(0);
                linearLayoutManager.startSmoothScroll(smoothScroller);
            }
        });
    }

    /**
     * Shows the intimacy value without its fractional part: 12.50 is cut at the first dot and
     * shows 12, while 8 is shown as it is. The text update is posted to the UI thread.
     */
    private void getOtherToIntimacy() {
        ((PostRequest) EasyHttp.post(this)
                .api(new MeResquest.IntimacyValueApi()
                        .setUserId(chatImId)))
                .request(new OnHttpListener<HttpData<ChatImIntimacyBean>>() {
                    @Override
                    public void onSucceed(HttpData<ChatImIntimacyBean> result) {
                        if (result != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (result.getData().getUser_energy().contains(".")) {
                                        chat_im_intimacy_value.setText("亲密能量\t" + result.getData().getUser_energy().substring(0, result.getData().getUser_energy().indexOf(".")));
                                    } else {
                                        chat_im_intimacy_value.setText("亲密能量\t" + result.getData().getUser_energy());
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Starts a paid call. It reports the launch node to the server with zero voice id and time,
     * then on success opens ChatVoiceActivity or ChatVideoActivity with the user as caller and the
     * peer as the only callee. Both the progress and fee dialogs close on success and on failure.
     */
    private void charge(String data) {
        ((PostRequest) EasyHttp.post(this)
                .api(new MeResquest.CallChargeApi()
                        .setFromUserId(SpConfigUtils.getUserId())
                        .setToUserId(chatImId)
                        .setType(data)
                        .setRocessNode("launch")
                        .setVoiceId("0")
                        .setTotalTime("0")))
                .request(new OnHttpListener<HttpData<ChargeInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<ChargeInfoBean> result) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        if (chatVoiceFeeDialog != null && chatVoiceFeeDialog.isShowing()) {
                            chatVoiceFeeDialog.dismiss();
                        }
                        if (result == null) {
                            return;
                        }
                        if (data.equals("voice")) {
                            ChatVoiceActivity.UserInfo mUpUserInfo = new ChatVoiceActivity.UserInfo();
                            mUpUserInfo.userId = SpConfigUtils.getUserId();
                            mUpUserInfo.userAvatar = SpConfigUtils.getAvatar();
                            mUpUserInfo.userName = SpConfigUtils.getNickName();
                            List<ChatVoiceActivity.UserInfo> mDownUserInfoList = new ArrayList<>();
                            ChatVoiceActivity.UserInfo userInfo = new ChatVoiceActivity.UserInfo();
                            userInfo.userId = chatImId;
                            userInfo.userAvatar = otherUserIcon;
                            userInfo.userName = nickName;
                            mDownUserInfoList.add(userInfo);
                            com.blankj.utilcode.util.ToastUtils.showShort("语音呼叫:" + userInfo.userName);
                            ChatVoiceActivity.startCallSomeone(ChatImActivity.this, mUpUserInfo, mDownUserInfoList);
                        } else {
                            ChatVideoActivity.UserInfo mUpUserInfo = new ChatVideoActivity.UserInfo();
                            mUpUserInfo.userId = SpConfigUtils.getUserId();
                            mUpUserInfo.userType = 1;
                            mUpUserInfo.userName = SpConfigUtils.getNickName();
                            mUpUserInfo.userAvatar = SpConfigUtils.getAvatar();
                            ChatVideoActivity.UserInfo mDownUserInfo = new ChatVideoActivity.UserInfo();
                            mDownUserInfo.userId = chatImId;
                            mDownUserInfo.userName = nickName;
                            mDownUserInfo.userAvatar = otherUserIcon;
                            List<ChatVideoActivity.UserInfo> mDownUserInfoList = new ArrayList<>();
                            mDownUserInfoList.add(mDownUserInfo);
                            ChatVideoActivity.startCallSomeone(ChatImActivity.this, mUpUserInfo, mDownUserInfo, mDownUserInfoList);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A server message containing 充值 gets a top-up toast and loads the
                        // recharge options; any other message is shown as it is. Dismissing the
                        // dialogs is posted to the UI thread.
                        if (e.getMessage().contains("充值")) {
                            toast("余额不足，请充值");
                            getRechargeNumList();
                        } else {
                            toast(e.getMessage());
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (chatVoiceFeeDialog != null && chatVoiceFeeDialog.isShowing()) {
                                    chatVoiceFeeDialog.dismiss();
                                }
                            }
                        });
                    }
                });
    }

    private void refuse(V2TIMFriendApplication v2TIMFriendApplication) {
        V2TIMManager.getFriendshipManager().refuseFriendApplication(v2TIMFriendApplication, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                ToastUtils.show("您已拒绝" + v2TIMFriendOperationResult.getUserID() + "的好友申请");
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtils.show("错误：" + desc + code);
            }
        });
    }

    /**
     * Gives a gift on the server, then announces it as a custom message. With Trype 1 the gift id
     * comes from gift_id, otherwise from id. is_cp 0 sends a msgType 2 card; any other value sends
     * a msgType 4 card carrying both avatars and cpGift 1. Intimacy and wallet are reloaded
     * afterwards.
     */
    private void sendImGift(ChatGiftListBean.DataBean dataBean, String num, String Trype) {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new GiftRequest.GiftGiveApi()
                        .setGifeNum(num)
                        .setGiftId(Trype.equals("1") ? dataBean.getGift_id() + "" : dataBean.getId() + "")
                        .setReceiveUserid(chatImId)
                        .setRoomKind(Trype)))
                .request(new HttpCallback<HttpData<SendGiftBean>>(this) {

                             @Override
                             public void onSucceed(HttpData<SendGiftBean> data) {
                                 CustomMsgBean customMsgBean = new CustomMsgBean();
                                 if (data.getData().getIs_cp().equals("0")) {
                                     Log.e("赠送普通礼物", new Gson().toJson(data));
                                     customMsgBean.setMsgType(2);
                                     customMsgBean.setGiftUrl(dataBean.getThumbimage());
                                     customMsgBean.setSvgaGiftUrl(dataBean.getImage());
                                     customMsgBean.setGiftName(dataBean.getName());
                                     customMsgBean.setGiftNumber(num);
                                 } else {
                                     Log.e("赠送CP礼物", new Gson().toJson(data));
                                     customMsgBean.setMsgType(4);
                                     customMsgBean.setOtherUserIcon(otherUserIcon);
                                     customMsgBean.setSendUserIcon(SpConfigUtils.getAvatar());
                                     customMsgBean.setGiftUrl(dataBean.getThumbimage());
                                     customMsgBean.setSvgaGiftUrl(dataBean.getImage());
                                     customMsgBean.setGiftName(dataBean.getName());
                                     customMsgBean.setGiftNumber(num);
                                     customMsgBean.setCpGift(1);
                                 }
                                 sendCustomMsg(new Gson().toJson(customMsgBean));
                                 getOtherToIntimacy();
                                 getUserProperty();
                             }
                         }
                );
    }

    /**
     * Loads up to 50 items of the user's gift pack into the gift dialog if it is still open,
     * passing 2 to setGiftList.
     */
    private void getMyPacksack() {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new MeResquest.MyPacksackApi()
                        .setListRows("50")
                        .setPage("1")
                        .setType("gift")))
                .request(new OnHttpListener<HttpData<ChatGiftListBean>>() {
                    @Override
                    public void onSucceed(HttpData<ChatGiftListBean> result) {
                        if (result == null) {
                            return;
                        }
                        if (chatGiftDialog != null && chatGiftDialog.isShowing()) {
                            chatGiftDialog.setGiftList(result.getData().getData(), 2);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Loads up to 20 of the peer's images with security 1 and appends their paths to mImageList
     * for the profile footer.
     */
    private void getPhotoData() {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new DynamicRequest.MyVideoImageApi()
                        .setBeUserId(chatImId)
                        .setFlieType("image")
                        .setSecurity("1")
                        .setListRows(20 + "")
                        .setPage(1 + "")))
                .request(new HttpCallback<HttpData<PhotoEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<PhotoEntity> data) {
                        if (data.getData() != null && data.getData().getData() != null && data.getData().getData().size() > 0) {
                            for (int i = 0; i < data.getData().getData().size(); i++) {
                                mImageList.add(data.getData().getData().get(i).getFile_path_image());
                            }
                            if (chatImOtherInfoAdapter != null) {
                                chatImOtherInfoAdapter.replaceData(mImageList);
                            }
                        }
                    }
                });
    }

    /**
     * Loads the peer's profile, stores the avatar, guild id and prices used by calls and gifts,
     * and for peers other than 999 fills the footer text and album.
     */
    private void getUserInfo() {
        ((PostRequest) EasyHttp.post(this)
                .api(new DynamicRequest.GetUserInfoApi()
                        .setUserId(chatImId)))
                .request(new OnHttpListener<HttpData<OtherUserInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<OtherUserInfoBean> result) {
                        if (result != null) {
                            // When neither side belongs to a guild (both ids 0 or less), a tips
                            // dialog opens, and its confirm closes this screen.
                            if (SpConfigUtils.getGuildId() <= 0 && result.getData().getGuild_id() <= 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TipsDialog tipsDialog = new TipsDialog(ChatImActivity.this, R.style.home_vip_dialog);
                                        tipsDialog.show();
                                        tipsDialog.setTipsClickListener(new TipsDialog.TipsClickListener() {
                                            @Override
                                            public void confirm() {
                                                if (tipsDialog != null && tipsDialog.isShowing()) {
                                                    tipsDialog.dismiss();
                                                }
                                                finish();
                                            }
                                        });
                                    }
                                });
                            }
                            otherUserIcon = result.getData().getAvatar();
                            guildId = result.getData().getGuild_id();
                            video_price = result.getData().getVideo_price();
                            voice_price = result.getData().getVoice_price();
                        }

                        // A header prop also gives the chat adapter its frame image and the peer's
                        // avatar.
                        if (result.getData().getHeader_prop() != null && chatImListAdapter != null) {
                            chatImListAdapter.setUserIconPop(result.getData().getHeader_prop().getProp_image());
                            chatImListAdapter.setOtherIcon(result.getData().getAvatar());
                        }



                        if (!chatImId.equals("999")) {
                            if (result.getData().getCity() != null
                                    && !TextUtils.isEmpty(result.getData().getCity())&&mCityList!=null) {
                                int index = new Random().nextInt(mCityList.size() - 1);
                                String s = mCityList.get(index);
                                chat_other_info_city.setText(s.replace("city", result.getData().getCity()));
                            } else {
                                if (mCityEmptyList!=null) {
                                    int mindex = new Random().nextInt(mCityEmptyList.size() - 1);
                                    String mValue = mCityEmptyList.get(mindex);
                                    chat_other_info_city.setText(mValue);
                                }
                            }

                            if (mImageList != null) {
                                mImageList.add(result.getData().getAvatar());
                                chatImOtherInfoAdapter.replaceData(mImageList);
                            }



                            if (result.getData().getConstellation() != null
                                    && !TextUtils.isEmpty(result.getData().getConstellation())&&mStarList!=null) {
                                int index = new Random().nextInt(mStarList.size() - 1);
                                String s = mStarList.get(index);
                                chat_other_info_star.setText(s.replace("star",
                                        result.getData().getConstellation()));

                            }
                            chat_other_info_star.setSelected(true);
                            chat_other_info_city.setSelected(true);

                            // The order count line is shown only for a positive count.
                            if (result.getData().getService_order_count() > 0) {
                                chat_other_info_order_num.setVisibility(View.VISIBLE);
                                chat_other_info_order_num.setText("服务" + result.getData().getService_order_count() + "单");
                            } else {
                                chat_other_info_order_num.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Shop gifts are requested with vip_only 0 and shown with 1; getVipGift requests vip_only 4
     * and passes 3.
     */
    private void getRoomGiftList() {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new GiftRequest.GiftListApi()
                        .setListRows(50)
                        .setPage(1)
                        .setVipOnly("0")))
                .request(new OnHttpListener<HttpData<ChatGiftListBean>>() {
                    @Override
                    public void onSucceed(HttpData<ChatGiftListBean> result) {
                        if (result == null) {
                            return;
                        }
                        if (chatGiftDialog != null && chatGiftDialog.isShowing()) {
                            chatGiftDialog.setGiftList(result.getData().getData(), 1);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void getVipGift() {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new GiftRequest.GiftListApi()
                        .setListRows(50)
                        .setPage(1)
                        .setVipOnly("4")))
                .request(new OnHttpListener<HttpData<ChatGiftListBean>>() {
                    @Override
                    public void onSucceed(HttpData<ChatGiftListBean> result) {
                        if (result == null) {
                            return;
                        }
                        if (chatGiftDialog != null && chatGiftDialog.isShowing()) {
                            chatGiftDialog.setGiftList(result.getData().getData(), 3);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Stores the wallet's money and score in SpConfigUtils; it runs at startup and again after
     * every gift.
     */
    private void getUserProperty() {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new MeResquest.UserPropertyApi()))
                .request(new HttpCallback<HttpData<WalletEntity>>(this) {

                    @Override
                    public void onSucceed(HttpData<WalletEntity> data) {
                        if (data != null) {
                            SpConfigUtils.setUserDiamond(String.valueOf(data.getData().getMoney()));
                            SpConfigUtils.setUserInte(data.getData().getScore());
                        }
                    }
                });
    }

    /**
     * Posts a friend or blacklist event. For friend with no message it is a new request: a msgType
     * 3 custom message notifies the peer and the remark dialog closes. With a message it accepts
     * that application: the agreed text is sent, the application deleted and follow status reread.
     * Any other event adds the peer to the IM blacklist on success.
     */
    private void addFriend(String event, String id, String remark, V2TIMMessage v2TIMMessage) {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new MeResquest.AddFriendApi()
                        .setId(id)
                        .setEvent(event)))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        if (event.equals("friend")) {
                            if (result == null) {
                                return;
                            }
                            if (v2TIMMessage == null) {
                                toast("发送邀请成功");
                                CustomMsgBean customMsgBean = new CustomMsgBean();
                                customMsgBean.setMsgType(3);
                                sendCustomMsg(new Gson().toJson(customMsgBean));
                                if (addFriendDialog != null && addFriendDialog.isShowing()) {
                                    addFriendDialog.dismiss();
                                }
                            } else {
                                toast("已同意");
                                // recvMsg on the receiving side compares incoming text with
                                // exactly this string to reread follow status.
                                sendImMsg("我们已经是好友了,快来聊天吧");
                                if (v2TIMMessage != null) {
                                    deleteMessage(v2TIMMessage);
                                }
                                setUserStatus();
                            }
                        } else {
                            addBlackList(id);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        if (addFriendDialog != null && addFriendDialog.isShowing()) {
                            addFriendDialog.dismiss();
                        }
                    }
                });
    }

    private void addBlackList(String id) {
        final List<String> list = new ArrayList<>();
        list.add(id);
        V2TIMManager.getFriendshipManager().addToBlackList(list, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                toast("添加黑名单成功");
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * Server check before text or emoji is sent. Only types 10 and 0 send content, trimmed; any
     * other type must pass an EmojiListBean.DataBean or the cast throws. For text, the content the
     * server returns is sent, not the typed text. A failure opens the add-friend dialog.
     */
    private void checkMsg(int type, Object obj) {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new MeResquest.ChatImMsgApi()
                        .setFromUserId(SpConfigUtils.getUserId())
                        .setToUserId(chatImId)
                        .setType("word")
                        .setContent((type == 10 || type == 0) ? (String.valueOf(obj)).trim() : "")))
                .request(new OnHttpListener<HttpData<CheckChatImMsgBean>>() {
                    @Override
                    public void onSucceed(HttpData<CheckChatImMsgBean> result) {
                        if (result == null) {
                            return;
                        }
                        if (type == 10) {
                            sendImMsg(result.getData().getContent());
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            return;
                        } else if (type == 0) {
                            sendImMsg(result.getData().getContent());
                        } else {
                            CustomMsgBean customMsgBean = new CustomMsgBean();
                            customMsgBean.setEmojiImageUrl(((EmojiListBean.DataBean) obj).getImage());
                            customMsgBean.setEmojiName(((EmojiListBean.DataBean) obj).getName());
                            customMsgBean.setMsgType(1);
                            sendCustomMsg(new Gson().toJson(customMsgBean));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        addFriendDialog = new AddFriendDialog(ChatImActivity.this, R.style.home_vip_dialog);
                        addFriendDialog.show();
                        addFriendDialog.setAddFriendLinstener(new AddFriendDialog.AddFriendLinstener() {
                            @Override
                            public void remark(String data) {
                                addFriend("friend", chatImId, data, null);
                            }
                        });
                    }
                });
    }

    /**
     * Same server check as for text, with empty content; success sends the image and failure opens
     * the add-friend dialog.
     */
    private void checkImageMsg(Uri path, int type) {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new MeResquest.ChatImMsgApi()
                        .setFromUserId(SpConfigUtils.getUserId())
                        .setToUserId(chatImId)
                        .setType("word")
                        .setContent("")))
                .request(new OnHttpListener<HttpData<CheckChatImMsgBean>>() {
                    @Override
                    public void onSucceed(HttpData<CheckChatImMsgBean> result) {
                        if (result == null) {
                            return;
                        }
                        sendImageMsg(path, type);

                    }

                    @Override
                    public void onFail(Exception e) {
                        addFriendDialog = new AddFriendDialog(ChatImActivity.this, R.style.home_vip_dialog);
                        addFriendDialog.show();
                        addFriendDialog.setAddFriendLinstener(new AddFriendDialog.AddFriendLinstener() {
                            @Override
                            public void remark(String data) {
                                addFriend("friend", chatImId, data, null);
                            }
                        });
                    }
                });
    }


    /**
     * Keeps the previous notice list when the response is empty; a failure shows the server
     * message.
     */
    private void loadAddNoticeList() {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new MeResquest.FriendNoticeApi()))
                .request(new OnHttpListener<HttpData<FriendAndNoticeBean>>() {
                    @Override
                    public void onSucceed(HttpData<FriendAndNoticeBean> result) {
                        if (result != null && result.getData() != null
                                && result.getData().getData() != null && result.getData().getData().size() > 0) {
                            friendAndNoticeBeanList = result.getData().getData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Caches the first 50 gifts for the gift buttons and dialogs.
     */
    private void getGift() {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new GiftRequest.GiftListApi()
                        .setListRows(50)
                        .setPage(page)))
                .request(new HttpCallback<HttpData<ChatGiftListBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ChatGiftListBean> data) {
                        if (data != null) {
                            dataBean = data.getData();
                        }
                    }
                });
    }

    /**
     * Caches the first 50 emoji of type 1 for the emoji button.
     */
    private void getEmoji() {
        ((PostRequest) EasyHttp.post(ChatImActivity.this)
                .api(new MeResquest.EmojiListApi()
                        .setType("1")
                        .setListRows(50 + "")
                        .setPage(String.valueOf(page))))
                .request(new HttpCallback<HttpData<EmojiListBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<EmojiListBean> data) {
                        if (data != null) {
                            emojiListBean = data.getData();
                        }
                    }
                });
    }

    /**
     * Fetches up to count messages older than the anchor, appends them and re-sorts. No scroll
     * follows, so the view stays where the user pulled.
     */
    private void loadMoreMsg(V2TIMMessage v2TIMMessage) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatImId, count, v2TIMMessage, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (chat_im_refresh.isRefreshing()) {
                    chat_im_refresh.setRefreshing(false);
                }

                mList.addAll(v2TIMMessages);
                Collections.sort(mList, new TimeComparetor());
                chatImListAdapter.replaceData(mList);
            }

            @Override
            public void onError(int code, String desc) {
                if (chat_im_refresh.isRefreshing()) {
                    chat_im_refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Fetches the latest count messages (null anchor), appends them unsorted and scrolls to
     * position 0. Callers reset mList first so the page is not added on top of old entries.
     */
    private void getC2CHistoryMsg() {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatImId, count, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                if (chat_im_refresh.isRefreshing()) {
                    chat_im_refresh.setRefreshing(false);
                }
                mList.addAll(v2TIMMessages);
                chatImListAdapter.replaceData(mList);
                smoothScroller.setTargetPosition(0);
                linearLayoutManager.startSmoothScroll(smoothScroller);
            }

            @Override
            public void onError(int code, String desc) {
                if (chat_im_refresh.isRefreshing()) {
                    chat_im_refresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Builds the IM listener that feeds incoming messages, revocations and read receipts into this
     * screen.
     */
    private void recvMsg() {
        v2TIMAdvancedMsgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                Log.e("Im:收到新消息：", new Gson().toJson(msg));
                if (msg.getSender().equals(chatImId)) {

                // The friendship text sent by addFriend's accept branch means the relationship
                // changed, so follow status is reread.
                if (msg.getElemType()== V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                    if (msg.getTextElem().getText().equals("我们已经是好友了,快来聊天吧")
                    ) {
                        setUserStatus();
                        }
                    }
                }
                // Messages from other senders, and any message with a group id, are not shown
                // here.
                if (msg.getSender().equals(chatImId)) {
                    if (msg.getGroupID()==null){
                        if (mList!=null&&mList.size()>0){
                            long l = (msg.getTimestamp() * 1000) - (mList.get(0).getTimestamp() * 1000);
                            long ii = 5 * 60 * 1000;
                            int compare = l<ii?-1:(l==ii?0:1);
                        }
                        // contains keeps a message that arrives twice from being listed twice; the
                        // list is then re-sorted, shown, scrolled to the newest row and marked
                        // read.
                        if (!mList.contains(msg)){
                            mList.add(msg);
                        }
                        Collections.sort(mList, new TimeComparetor());
                        chatImListAdapter.replaceData(mList);
                        smoothScroller.setTargetPosition(0);
                        linearLayoutManager.startSmoothScroll(smoothScroller);
                        markC2CMessageAsRead(msg.getUserID());
                    }
                }
            }

            @Override
            public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> v2TIMMessageReceiptList) {
                super.onRecvC2CReadReceipt(v2TIMMessageReceiptList);
            }

            @Override
            public void onRecvMessageRevoked(String msgID) {
                Log.e("撤回消息===", msgID);
                // deleteMessage is asynchronous and removes the entry only in its callback, so the
                // loop's indices are not shifted while it runs.
                for (int i = 0; i < mList.size(); i++) {
                    if (msgID.equals(mList.get(i).getMsgID())) {
                        deleteMessage(mList.get(i));
                    }
                }
                super.onRecvMessageRevoked(msgID);
            }
        };
    }
    /**
     * Request codes for the camera permission and the capture result; the picker uses 2 and the
     * cropper 12 and 15.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 18;
    private static final int CAMERA_REQUEST_CODE = 19;
    private Uri mCameraUri;
    private String mCameraImagePath;
    /**
     * On Android 10 and later the photo is written through a MediaStore URI; older versions use a
     * file in the app's pictures directory.
     */
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;//Android10以上适配

    /**
     * Opens the camera at once when permission is held, otherwise requests it;
     * onRequestPermissionsResult opens the camera if it is granted.
     */
    private void checkPermissionAndCamera() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.CAMERA);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            //没有权限，申请权限。
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    PERMISSION_CAMERA_REQUEST_CODE);
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in initView so incoming messages stop reaching this
        // destroyed screen.
        removeMsgLinstener();
        super.onDestroy();
    }

    private void removeMsgLinstener(){
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(v2TIMAdvancedMsgListener);

    }

    /**
     * Sends plain text with offline push info whose ext holds JSON with the sender id and this
     * app's package name. On success the input is cleared and the message appended, sorted and
     * scrolled to; error 20007 gets a toast.
     */
    private void sendImMsg(String text) {
        MessageInfo textMessage = MessageInfoUtil.buildTextMessage(text);
        Log.e("IM发送：", new Gson().toJson(textMessage));
        JSONObject jsonObject = new JSONObject();
        OfflineMsgBean offlineMsgBean = new OfflineMsgBean();
        offlineMsgBean.setSender(SpConfigUtils.getUserId());
        offlineMsgBean.setTo(getPackageName());



        V2TIMMessage v2TIMMessage = textMessage.getTimMessage();
        V2TIMOfflinePushInfo offlinePushInfo =  new V2TIMOfflinePushInfo();
     String msgJson = new Gson().toJson(offlineMsgBean);
        offlinePushInfo.setExt(msgJson.getBytes());
        offlinePushInfo.setTitle(SpConfigUtils.getNickName());
        offlinePushInfo.setDesc(text);
        offlinePushInfo.setAndroidOPPOChannelID("wow");
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, chatImId, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false,offlinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int i, String s) {
                Log.e("IM发送：", "失败：" + i + "--" + s);
                if (i == 20007) {
                    toast("已拉黑，不能发送消息");
                }
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                Log.e("IM发送：", "onSuccess：");
                mList.add(v2TIMMessage);
                chat_im_msg_et.setText("");
                Collections.sort(mList, new TimeComparetor());
                chatImListAdapter.replaceData(mList);
                smoothScroller.setTargetPosition(0);
                linearLayoutManager.startSmoothScroll(smoothScroller);
            }
        });
    }

    /**
     * Sends a JSON CustomMsgBean as a custom message. Its msgType is parsed again only to choose
     * the push description; types outside 1 to 9 get an empty one. On success any open gift dialog
     * closes and the message is appended, sorted and scrolled to.
     */
    private void sendCustomMsg(String toJson) {
        Log.e("发送自定义消息", toJson);
        V2TIMMessage v2TIMMessage = MessageInfoUtil.buildCustomMessage(toJson).getTimMessage();
        String content = "";
        int msgType = new Gson().fromJson(toJson, CustomMsgBean.class).getMsgType();
        switch (msgType) {
            case 1:
                content = "[自定义表情]";
                break;
            case 2:
                content = "[普通礼物]";
                break;
            case 3:
                content = "对方请求添加你为好友";
                break;
            case 4:
                content = "[CP礼物]";
                break;
            case 5:
                content = "[掷骰子]";
                break;
            case 6:
                content = "发起了掷骰子邀请";
                break;
            case 7:
                content = "快来和我一起去这个房间玩啊";
                break;
            case 8:
                content = "[订单信息]";
                break;
            case 9:
                content = "[陪伴卡片]";
                break;
        }
        V2TIMOfflinePushInfo offlinePushInfo =  new V2TIMOfflinePushInfo();
        offlinePushInfo.setTitle(SpConfigUtils.getNickName());
        offlinePushInfo.setDesc(content);
        offlinePushInfo.setAndroidOPPOChannelID("wow");
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, chatImId, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, offlinePushInfo,new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
                Log.e("IM发送：", "" + progress);
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("IM发送：", "失败：" + code + "--" + desc);
                if (code == 20007) {
                    toast("已拉黑，不能发送消息");
                }
            }

            @Override
            public void onSuccess(V2TIMMessage message) {
                if (chatGiftDialog != null && chatGiftDialog.isShowing()) {
                    chatGiftDialog.dismiss();
                }
                mList.add(message);
                Collections.sort(mList, new TimeComparetor());
                chatImListAdapter.replaceData(mList);
                smoothScroller.setTargetPosition(0);
                linearLayoutManager.startSmoothScroll(smoothScroller);

            }
        });
    }

    /**
     * Sends an image. On success, instead of appending the returned message, it replaces mList and
     * reloads the latest page from history; only error 20007 is reported.
     */
    private void sendImageMsg(Uri path, int type) {
        MessageInfo messageInfo = MessageInfoUtil.buildImageMessage(path, false);
        V2TIMMessage v2TIMMessage = messageInfo.getTimMessage();
        V2TIMOfflinePushInfo offlinePushInfo =  new V2TIMOfflinePushInfo();
        offlinePushInfo.setTitle(SpConfigUtils.getNickName());
        offlinePushInfo.setDesc("[图片]");
        offlinePushInfo.setAndroidOPPOChannelID("wow");
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, chatImId, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false,offlinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int i, String s) {
                if (i == 20007) {
                    toast("已拉黑，不能发送消息");
                }
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                mList = new ArrayList<>();
                getC2CHistoryMsg();
            }
        });
    }

    /**
     * Reads the peer id, the nickname and the optional type extra; chatting with oneself shows a
     * toast and finishes the activity.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            chatImId = intent.getStringExtra("chat_user_id");
            nickName = intent.getStringExtra("chat_user_name");
            if (intent.getStringExtra("type") != null) {
                Log.e("backType", backType = intent.getStringExtra("type"));
            }
            if (chatImId.equals(SpConfigUtils.getUserId())) {
                ToastUtils.show("您不能和自己聊天");
                finish();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_im;
    }

    /**
     * Registers the room_exit_success observer that resumes a pending call charge, hides input and
     * friend controls for the 999 peer, and reloads history on every refresh event. Both observers
     * are bound to this activity's lifecycle.
     */
    @Override
    protected void initData() {
        LiveEventBus.get("room_exit_success", String.class).observe(this, (result) -> {
            Log.e("退出房间成功===", "退出==");
            charge(call_Type);
        });

        if (chatImId.equals("999")) {
            ll_chat_im_bottom.setVisibility(View.GONE);
            chat_voice_iv.setVisibility(View.GONE);
            chat_im_emoji_dialog.setVisibility(View.GONE);
            chat_im_friend_ll.setVisibility(View.GONE);
            chat_im_add_friend.setVisibility(View.GONE);
            chat_left_icon.setVisibility(View.VISIBLE);
            iv_chat_im_cp.setVisibility(View.GONE);
        } else {
            setUserStatus();
        }

        LiveEventBus.get("refresh", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                Log.e("ChatImActivity", "refresh" + System.currentTimeMillis());
                mList = new ArrayList<>();
                getC2CHistoryMsg();
            }
        });

    }

    /**
     * Only the camera request is handled: a grant opens the camera and a denial shows a long
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "拍照权限被拒绝", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Three flows end in checkImageMsg. Code 2 sends the first picked URI and resolves its file
     * path only for logging. Camera code 19 sends the MediaStore URI directly on Android 10 and
     * later; earlier versions crop the file square through UCrop first. Crop codes 12 and 15 are
     * both read, but only 15 is sent, which is the code cutWithUCrop uses for ishead false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            List<Uri> uriOriginalList = Matisse.obtainResult(data);
            if (uriOriginalList == null || uriOriginalList.size() <= 0) {
                return;
            }
            try {
                Uri uri = uriOriginalList.get(0);
                String fileName = FileUtil.getPathAbove19(this,uri);

                if (TextUtils.isEmpty(fileName)) {
                    return;
                }
                File file = new File(fileName);
                if (!file.exists()) {
                    Log.e("ShareGoodsOrderActivity", "文件不存在 ");
                } else {
                    Log.e("ShareGoodsOrderActivity", "文件大小: " + (file.length() / 1024));
                }
                checkImageMsg(uri, 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && (requestCode == 12 || requestCode == 15)) {
            Log.e("====", "mCoverLocalPaths" + "+UCROP_REQUEST_CODE_COVER");
            Uri uri = UCrop.getOutput(data);
            String path = FileUtil.getPathAbove19(this, uri);
            if (requestCode != 12) {
                Log.e("====", "mCoverLocalPaths" + uri);
               checkImageMsg(uri, 1);
            }
        }else if(requestCode == CAMERA_REQUEST_CODE && resultCode==RESULT_OK){
            if (isAndroidQ){
                checkImageMsg(mCameraUri, 2);
            }else {
                try {
                    String filePath = FileUtil.getPathAbove19(this,mCameraUri);
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        if (!file.exists()) {
                            Log.e("ShareGoodsOrderActivity", "文件不存在 ");
                        } else {
                            Log.e("ShareGoodsOrderActivity", "文件大小: " + (file.length() / 1024));
                        }
                        Log.e("直接裁剪", "文件大小: " + (file.length() / 1024));
                        cutWithUCrop(filePath, false);
                    } else {
                        ToastUtils.show("文件不存在");
                    }
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * Starts UCrop on a local file. With ishead false, as this screen calls it, the crop is a
     * screen-width square, the output folder is emptied first, the result is a timestamped png and
     * the request code is 15. With true, the area is 435 dp tall, old files stay and the code is
     * 12.
     */
    private void cutWithUCrop(String sourcePath, boolean ishead) {
        int resultWidth;
        int resultHeight;
        if (ishead) {
            resultWidth = ScreenUtils.getAppScreenWidth();
            resultHeight = SizeUtils.dp2px(435);
        } else {
            resultWidth = ScreenUtils.getAppScreenWidth();
            resultHeight = ScreenUtils.getAppScreenWidth();
        }
        String completePath = "";
        if (ishead) {
            completePath = ConstantUtils.COVER_AFTER_SHEAR_DIR;
        } else {
            completePath = ConstantUtils.HEAD_AFTER_SHEAR_DIR;
        }
        File file = new File(FileUtil.YCHAT_DIR);
        if (!file.exists()) {
            file.mkdir();
        }

        File shearDir = new File(completePath);
        if (!shearDir.exists()) {
            shearDir.mkdir();
        }
        if (!ishead) {
            FileUtil.deleteFiles(completePath);
        }
        String coverPath = shearDir.getPath() + File.separator + System.currentTimeMillis() + ".png";
        int requestCode;
        if (ishead) {
            Log.e("使用UCROP==","UCROP_REQUEST_CODE_COVER==");
            requestCode = 12;
        } else {
            Log.e("使用UCROP==","UCROP_REQUEST_CODE_HEAD==");
            requestCode = 15;
        }
        if (new File(sourcePath).exists() == false) {
            ToastUtils.show("文件不存在，请重新选择");
            return;
        }
        Log.e("使用UCROP==","使用UCROP=="+coverPath);
        UCrop.of(Uri.fromFile(new File(sourcePath)), Uri.fromFile(new File(coverPath)))
                .start(this, requestCode);
    }

    /**
     * Launches the camera only when some app can take the capture intent. The output URI comes
     * from MediaStore on Android 10 and later, otherwise from a file in the app pictures
     * directory, exposed through the package's .fileprovider authority on Android 7 and later.
     * mCameraUri keeps it for onActivityResult; without a URI nothing launches.
     */
    private void openCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有相机
        if (captureIntent.resolveActivity(getPackageManager())!=null)
           {
            File photoFile = null;
            Uri photoUri = null;
            if (isAndroidQ) {
                // 适配android 10
                photoUri = createImageUri();
            } else {
                try {
                    photoFile = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    mCameraImagePath = photoFile.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(this,getPackageName()+".fileprovider", photoFile);
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                }
            }
            mCameraUri = photoUri;
            if (photoUri != null)
            {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Lets the camera app write into the URI this app created.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(captureIntent, CAMERA_REQUEST_CODE);
            }
        }
    }

    /**
     * Inserts an empty image row on external storage when it is mounted, else on internal storage;
     * the camera writes to the returned URI.
     */
    private Uri createImageUri() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    /**
     * Names the file with a yyyyMMdd_HHmmss timestamp and no extension in the app pictures
     * directory; returns null when that storage is not mounted.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File file = new File(storageDir, timeStamp);
        if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(file))) {
            return null;
        }
        return file;
    }



    /** Loads the pair's CpInfoBean; then runs loaded when given, else opens the CP page or dialog. */
    private void getCpInfo(Runnable loaded) {
        ((PostRequest) EasyHttp.post(this)
                .api(new MeResquest.CpInfoApi()
                        .setBeUserId(chatImId)))
                .request(new HttpCallback<HttpData<CpInfoBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CpInfoBean> data) {
                        if (data != null) {
                            bean = data.getData();
                            if (loaded != null) {
                                if (bean != null) {
                                    loaded.run();
                                }
                                return;
                            }
                            // The CP page opens only when the current user is the becp user of the
                            // pair; anyone else gets the CP dialog.
                            if (bean != null && bean.getBecp_user_info() != null
                                    && (SpConfigUtils.getUserId()).equals(bean.getBecp_user_info().getId() + "")) {
                                Intent intent = new Intent(getContext(), CpInfoActivity.class);
                                intent.putExtra("chat_user_id", SpConfigUtils.getUserId());
                                startActivity(intent);
                            } else {
                                CpInfoDialog cpInfoDialog = new CpInfoDialog(ChatImActivity.this, R.style.home_vip_dialog, bean);
                                cpInfoDialog.show();
                                cpInfoDialog.setOnOpenIntimacyListener(() -> {
                                    cpInfoDialog.dismiss();

                                });

                                cpInfoDialog.setOnOpenIntimacyListener(new CpInfoDialog.onOpenIntimacyListener() {
                                    @Override
                                    public void initMacy() {
                                        cpInfoDialog.dismiss();
                                        // dataBean must already be loaded here; the new dialog
                                        // then switches to CP gifts through getCpGift.
                                        chatGiftDialog = new ChatGiftDialog(ChatImActivity.this, R.style.home_vip_dialog, dataBean.getData());

                                        chatGiftDialog.show();
                                        getCpGift();

                                        chatGiftDialog.setOnSelectGiftListener(new ChatGiftDialog.onSelectGiftListener() {
                                            @Override
                                            public void cpGift() {
                                                getCpGift();
                                            }

                                            @Override
                                            public void selectShop() {
                                                getRoomGiftList();
                                            }

                                            @Override
                                            public void toRecharge() {
                                                LiveEventBus.get("recharge_pay").post("");
                                            }

                                            @Override
                                            public void selectBag() {
                                                getMyPacksack();
                                            }

                                            @Override
                                            public void vipGift() {
                                                getVipGift();
                                            }

                                            @Override
                                            public void sendGift(ChatGiftListBean.DataBean dataBean, String num, String Trype) {
                                                sendImGift(dataBean, num, Trype);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Posts a greeting request for the peer; the response and any failure are ignored.
     */
    private void sayHello() {
        ((PostRequest) EasyHttp.post(this)
                .api(new OrderRequest.SayHelloApi()
                        .setOtherUserId(chatImId)))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {

                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Hides the skill row, then outside review mode starts a fresh mList and loads the peer's
     * skills. A non-empty list fills and shows the row and schedules sayHello five seconds later.
     * Every successful response then reloads chat history through getC2CHistoryMsg.
     */
    private void getUserSkills() {
        chat_im_top_rv.setVisibility(View.GONE);
        if (SpConfigUtils.isReview()) {
            return;
        }
        mList = new ArrayList<>();
        ((PostRequest) EasyHttp.post(this)
                .api(new OrderRequest.UserSkillsApi()
                        .setUserId(chatImId)))
                .request(new HttpCallback<HttpData<List<UserSkillsEntity>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<UserSkillsEntity>> data) {
                        if (data != null) {
                            if (data.getData() != null) {
                                if (data.getData().size() > 0) {
                                    if (chatImSkillAdapter != null) {
                                        chatImSkillAdapter.setNewData(data.getData());
                                    }

                                    chat_im_top_rv.setVisibility(View.VISIBLE);
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            sayHello();
                                        }
                                    }, 5000);
                                } else {
                                    chat_im_top_rv.setVisibility(View.GONE);
                                }
                            }
                        }

                        getC2CHistoryMsg();
                    }
                });
    }

    private void checkOther() {
    }
}
