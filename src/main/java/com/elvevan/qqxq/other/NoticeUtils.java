/*
 * Queues broadcast notices and shows them one at a time as top-anchored five-second toasts, each
 * with a highlighted text line and an SVGA animation loaded from app assets. initAnimator must run
 * first to create the queue; startAnimator appends a notice and starts display only when the queue
 * was empty. The head of the queue is the notice on screen: parseNotice renders it, and the
 * toast's dismiss callback removes it and renders the next, so notices appear in arrival order.
 * The activity from the latest startAnimator call hosts each toast and is the context for SVGA
 * parsing.
 */
package com.elvevan.qqxq.other;

import android.app.Application;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.event.LiveEventUtils;
import com.elvevan.qqxq.ui.dialog.MessageDialog;
import com.hjq.xtoast.OnToastListener;
import com.hjq.xtoast.XToast;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;

public class NoticeUtils {

    private Application application;
    /**
     * Pending notices in arrival order; index 0 is the one currently displayed, and it stays in
     * the list until its toast is dismissed.
     */
    private ArrayList<LiveEventUtils.AppBroadcastNoticEntity> stringList;
    /**
     * Replaced on every startAnimator call, then used as the toast host and parser context when a
     * notice is rendered.
     */
    private MyActivity mMyActivity;

    public NoticeUtils(Application application) {
        this.application = application;
    }

    /**
     * Must be called before startAnimator, otherwise stringList is null and the add there throws a
     * NullPointerException; calling it again replaces the queue with an empty one.
     */
    public void initAnimator() {
        stringList = new ArrayList<>();
    }

    public void startAnimator(MyActivity mMyActivity, LiveEventUtils.AppBroadcastNoticEntity noticeEntity) {
        this.mMyActivity = mMyActivity;
        // Adding at index size() appends to the tail.
        stringList.add(stringList.size(), noticeEntity);
        // A size of 1 means nothing was showing, so display starts here; with more entries a toast
        // is already up and its dismiss callback will eventually reach this notice.
        if (stringList.size() == 1) {
            parseNotice();
        }
    }

    private void parseNotice() {
        if (stringList.size() > 0) {
            LiveEventUtils.AppBroadcastNoticEntity noticeEntity = stringList.get(0);
            // Message types other than 1 and 3 show nothing: they are dropped and the next shown.
            switch (noticeEntity.getMsg_type()) {
                case 1: {
                    String name;
                    // Nicknames longer than three characters are cut to three plus "...", e.g.
                    // "abcdef" becomes "abc...", so the name span below covers six characters.
                    if (noticeEntity.getNickname().length() > 3) {
                        name = noticeEntity.getNickname().substring(0, 3) + "...";
                    } else {
                        name = noticeEntity.getNickname();
                    }
                    String str = name + " 在 " + noticeEntity.getRoom_name() + " 送出 " + noticeEntity.getGift_name();
                    SpannableStringBuilder animationBuilder = new SpannableStringBuilder();
                    animationBuilder.append(str);
                    // indexOf locates each part within the composed string so its span can be
                    // colored; for the name "abc..." at the start, the span runs from 0 to 6.
                    int startColor = str.indexOf(name);
                    animationBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(application, R.color.color_fef739)), startColor, startColor + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    startColor = str.indexOf(noticeEntity.getRoom_name());
                    animationBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(application, R.color.color_fef739)), startColor, startColor + noticeEntity.getRoom_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    startColor = str.indexOf(noticeEntity.getGift_name());
                    animationBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(application, R.color.color_fef739)), startColor, startColor + noticeEntity.getGift_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The toast is built on the stored activity; the chain below gives it a 5000
                    // ms duration, top gravity and a vertical offset of 120.
                    XToast<?> toast = new XToast<>(mMyActivity);
                    toast.setView(R.layout.toast_broadcast)
                            .setDuration(5000)
                            .setGravity(Gravity.TOP)
                            .setAnimStyle(R.style.NoticeAnimations)
                            .setYOffset(120)
                            .setText(R.id.tv_broadcast_content, animationBuilder)
                            .setOnClickListener(R.id.tv_broadcast_circusee, (toast1, view) -> {
                                // 判断是否在房间
                                if (!AppConfig.xToast) {
                                    // When the top activity is the voice room activity and the
                                    // stored activity reports itself destroyed, the tap only shows
                                    // a message and closes the toast without entering a room.
                                    if (ActivityUtils.getTopActivity().getClass().getName().equals("com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomActivity") && mMyActivity.isDestroyed()) {
                                        mMyActivity.toast("你正在房间中，无法切换");
                                        toast1.cancel();
                                        return;
                                    }

                                    // 直接进入房间
                                    ConstantUtils.followUser = noticeEntity.getNickname();
                                    // Enters the notice's room through the activity, after the
                                    // sender's nickname has been stored in
                                    // ConstantUtils.followUser.
                                    mMyActivity.setBeForeEnterRoom(noticeEntity.getRoom_id());
                                } else {
                                    // With AppConfig.xToast set, the room id is turned into a
                                    // string and compared with AppConfig.xToastRoomID; on a match
                                    // only the close event is posted and the toast is not
                                    // cancelled here.
                                    if (AppConfig.xToastRoomID.equals(noticeEntity.getRoom_id() + "")) {
                                        // 关闭悬浮窗
                                        LiveEventBus.get("XTaost_close_Open").post("");
                                        return;
                                    }

                                    // For any other room the switch happens only after the user
                                    // confirms the dialog, which posts the room id on the
                                    // XTaost_close_enter_room event.
                                    new MessageDialog.Builder(mMyActivity)
                                            .setMessage("进入该房间，并退出当前房间")
                                            .setConfirm("确定")
                                            .setListener(dialog -> {
                                                // 直接进入房间
                                                ConstantUtils.followUser = noticeEntity.getNickname();
                                                LiveEventBus.get("XTaost_close_enter_room").post(noticeEntity.getRoom_id());
                                            }).show();
                                }
                            })
                            .setOnClickListener(R.id.ll_broadcast_content, (toast11, view) -> toast11.cancel())
                            .setOnToastListener(new OnToastListener() {
                                @Override
                                public void onShow(XToast xToast) {
                                }

                                @Override
                                public void onDismiss(XToast xToast) {
                                    // When the toast is dismissed, the head of the queue (this
                                    // notice) is removed and the next one rendered; the size check
                                    // keeps an empty list from throwing on remove.
                                    if (stringList.size() > 0) {
                                        stringList.remove(0);
                                        parseNotice();
                                    }
                                }
                            }).show();
                    // The SVGA view is looked up in this toast's own layout and may be null, which
                    // setSvgaToView tolerates.
                    SVGAImageView svgaImageView = toast.findViewById(R.id.iv_broadcast_svga);

                    setSvgaToView(svgaImageView, "broadsast1.svga");
                }
                break;
                case 3: {
                    // Prizes priced at 1999 or more also post a system message on the
                    // room_broadcast event, e.g. 1999 posts and 1998 does not; every type 3 notice
                    // still gets the toast.
                    if (noticeEntity.getPrice() >= 1999) {
                        LiveEventBus.get("room_broadcast").post("系统消息：好运降临！" + noticeEntity.getNickname() + "在魔法球中一抽即中！获得价值" +
                                noticeEntity.getPrice() + "钻石的礼物" + noticeEntity.getGift_name());
                    }
                    String name;
                    if (noticeEntity.getNickname().length() > 3) {
                        name = noticeEntity.getNickname().substring(0, 3) + "...";
                    } else {
                        name = noticeEntity.getNickname();
                    }
                    String str = name + " 在女巫魔法球中抽中" + noticeEntity.getGift_name();
                    SpannableStringBuilder animationBuilder = new SpannableStringBuilder();
                    animationBuilder.append(str);
                    int startColor = str.indexOf(name);
                    animationBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(application, R.color.color_fef739)), startColor, startColor + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The fixed phrase is five characters long, which is why the span ends at
                    // startColor + 5.
                    startColor = str.indexOf("女巫魔法球");
                    animationBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(application, R.color.color_fef739)), startColor, startColor + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    XToast<?> toast = new XToast<>(mMyActivity);
                    toast.setView(R.layout.toast_gift)
                            .setDuration(5000)
                            .setGravity(Gravity.TOP)
                            .setAnimStyle(R.style.NoticeAnimations)
                            .setYOffset(120)
                            .setText(R.id.tv_gift_content, animationBuilder)
                            .setOnClickListener(R.id.ll_gift_content, (toast1, view) -> toast1.cancel())
                            .setOnToastListener(new OnToastListener() {
                                @Override
                                public void onShow(XToast xToast) {
                                }

                                @Override
                                public void onDismiss(XToast xToast) {
                                    // Same queue advance as the broadcast toast: drop the shown
                                    // head, then render the next notice.
                                    if (stringList.size() > 0) {
                                        stringList.remove(0);
                                        parseNotice();
                                    }
                                }
                            }).show();
                    SVGAImageView svgaImageView = toast.findViewById(R.id.iv_gift_svga);

                    setSvgaToView(svgaImageView, "broadsast3.svga");
                }
                break;
                default:
                    // Recursion ends at the first type 1 or 3 notice or when the queue becomes
                    // empty.
                    stringList.remove(0);
                    parseNotice();
            }
        }
    }

    /**
     * Decodes the named asset with the stored activity as context and, through the completion
     * callback, hands the result to the view; a decode error leaves the view without content.
     * Needs startAnimator to have set mMyActivity first.
     */
    public void setSvgaToView(SVGAImageView mSvagView, final String sgaPath) {
        SVGAParser parser = new SVGAParser(mMyActivity);
        parser.decodeFromAssets(sgaPath, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // With a null view the decoded item is simply discarded.
                if (mSvagView != null) {
                    mSvagView.setVideoItem(videoItem);
                    // The true flag starts playback from the first frame rather than only
                    // displaying it.
                    mSvagView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        }, null);
    }
}
