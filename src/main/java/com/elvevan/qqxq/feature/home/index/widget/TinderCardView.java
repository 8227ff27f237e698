/*
 * A swipeable profile card for a stacked deck: it inflates its layout, binds one IndexExtendData
 * record into the avatar, background, name, age, city and song fields, and turns drags and taps
 * into callbacks. Touch handling acts only when this card is the last child of its
 * TinderStackLayout parent. A drag moves and tilts the card and fades in a like or dislike hint.
 * On release the card either flies off past a boundary, snaps back, or counts as a tap that
 * toggles voice playback. Results go out through OnLoadMoreListener, which must be set with
 * setOnLoadMoreListener before touches or clicks arrive, since those paths call it without a null
 * check.
 */
package com.elvevan.qqxq.feature.home.index.widget;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity;
import com.elvevan.qqxq.feature.home.dynamic.ReportActivity;
import com.elvevan.qqxq.feature.home.index.entity.IndexExtendData;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class TinderCardView extends FrameLayout implements View.OnTouchListener, View.OnClickListener, LifecycleOwner {


    /**
     * Card padding in dp; init converts it to pixels once, and the drag subtracts it from the
     * card's x before computing the hint alpha.
     */
    private final static int PADDINGVALUE = 16;
    /**
     * Tilt at full screen-width displacement: rotation is this value times the card's x over the
     * screen width, so x = 270 on a 1080 px screen gives 10 degrees.
     */
    private final static float CARD_ROTATION_DEGREES = 40.0f;

    /**
     * Duration in milliseconds for both the fly-off animation in removeCard and the snap-back in
     * resetCard.
     */
    public static final int DURATIONTIME = 300;


    private Context context;
    private long downTime = 0; //按下的时间

    private long upTime = 0; //抬起的时间
    private IndexExtendData mIndexExtendData;
    /**
     * Position of the bound record, passed back with the like and dislike callbacks.
     */
    private int mIndext;
    /**
     * Touch coordinates from getX/getY, relative to this card, recorded on down, move and up.
     */
    private float downX, downY, newX, newY, upX, upY;
    private float dX, dY;
    private ImageView iv_tips, iv;
    private CardView card;
    private ImageView iv_chat, iv_like, iv_nolike, iv_report;
    /**
     * padding is in pixels; screenWidth is read once in init and scales rotation, hint alpha and
     * fly-off distance.
     */
    private int padding, screenWidth;
    /**
     * On release, the card's horizontal centre must lie left of leftBoundary or right of
     * rightBoundary to be swiped away; on a 1080 px screen these are 180 and 900.
     */
    private float leftBoundary;
    private float rightBoundary;

    private OnLoadMoreListener listener;
    private ImageView iv_play;
    private RelativeLayout root_rl;
    private ImageView card_bg_iv, card_sex_iv, card_to_chat;
    private TextView tv_name, tv_age, tv_constellation, tv_city, song_name, song_write,
            song_lyric, card_like_num, tv_room_gift_vip;
    private Animation animation;
    private SVGAImageView iv_svga;

    /**
     * True when the bound record has no voice URL, in which case a tap does nothing instead of
     * toggling playback; bind sets it only when a nickname is present.
     */
    private boolean isSoundEmpty = false;

    public IndexExtendData getmIndexExtendData() {
        return mIndexExtendData;
    }

    /**
     * 通过handler进行界面刷新
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 redraws the card; other codes are ignored.
            if (msg.what == 1) {
                invalidate();
            }
        }
    };

    public TinderCardView(Context context) {
        this(context, null);
        this.context = context;
    }

    public TinderCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;

    }

    /**
     * Every constructor ends here, so init runs once per card whichever constructor is used.
     */
    public TinderCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }


    public void init(Context context) {
        // The layout editor preview skips inflation and SVGA decoding, leaving all view fields
        // null.
        if (isInEditMode()) {
            return;
        }
        inflate(context, R.layout.fragment_index_cardview, this);

        //初始化为左滑或者右滑的边界值
        screenWidth = ScreenUtils.getScreenWidth();
        leftBoundary = screenWidth * (1.0f / 6);
        rightBoundary = screenWidth * (5.0f / 6);

        iv = findViewById(R.id.iv_index_cardview_avatar);
        iv_play = findViewById(R.id.iv_index_cardview_play);
        tv_room_gift_vip = findViewById(R.id.tv_room_gift_vip);
        card_bg_iv = findViewById(R.id.card_bg_iv);
        root_rl = findViewById(R.id.root_rl);
        tv_name = findViewById(R.id.tv_index_cardview_name);
        tv_age = findViewById(R.id.tv_index_cardview_age_sex);
        tv_constellation = findViewById(R.id.tv_index_cardview_constellation);
        tv_city = findViewById(R.id.tv_index_cardview_city);
        card_to_chat = findViewById(R.id.card_to_chat);
        iv_tips = findViewById(R.id.iv_index_cardview_tips);
        iv_nolike = findViewById(R.id.iv_index_cardview_nolike);
        iv_chat = findViewById(R.id.iv_index_cardview_chat);
        iv_like = findViewById(R.id.iv_index_cardview_like);
        iv_report = findViewById(R.id.iv_index_cardview_report);
        iv_svga = findViewById(R.id.iv_svga_index_cardview_head);
        song_name = findViewById(R.id.song_name);
        song_write = findViewById(R.id.song_write);
        song_lyric = findViewById(R.id.song_lyric);
        card_like_num = findViewById(R.id.card_like_num);

        song_name.setSelected(true);//跑马灯效果

        //旋转动画
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.image_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        // The avatar spins from the start; the spin stops while the play icon is shown and
        // restarts when it is hidden.
        iv.startAnimation(animation);//开始动画

        //初始化卡片的padding值
        padding = ConvertUtils.dp2px(PADDINGVALUE);
        // The card listens to its own touches, so onTouch receives this view as v.
        setOnTouchListener(this);
        iv.setOnClickListener(this);
        iv_like.setOnClickListener(this);
        iv_nolike.setOnClickListener(this);
        iv_chat.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        card_to_chat.setOnClickListener(this);
        // The play icon starts hidden, which onTouch reads as the not-playing state.
        iv_play.setVisibility(GONE);
        iv_report.setOnClickListener(this);

        SVGAParser svgaParser = new SVGAParser(context);
        // Decoding runs asynchronously; stepping to frame 0 shows a still first frame. Decode
        // errors are ignored, leaving the SVGA view empty.
        svgaParser.decodeFromAssets("yellow_index.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                //动画加载完成后调用
                if (iv_svga != null) {
                    iv_svga.setVideoItem(videoItem);
                    iv_svga.stepToFrame(0, true);
                }

            }

            @Override
            public void onError() {

            }
        }, null);

    }

    /**
     * 只有最上层的卡片处理拖动与点击，其余交给onTouchEvent()
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The card must sit directly inside a TinderStackLayout; the top card is the last child.
        TinderStackLayout parent = (TinderStackLayout) v.getParent();
        this.mView = v;

        TinderCardView tinderCardView = (TinderCardView) parent.getChildAt(parent.getChildCount() - 1);
        if (tinderCardView.equals(v)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    downX = event.getX();
                    downY = event.getY();
                    v.clearAnimation();
                    break;
                case MotionEvent.ACTION_MOVE:
                    newX = event.getX();
                    newY = event.getY();
                    Log.e("====", newX + "==" + newY);
                    // Event coordinates are relative to the moving card, so the offset from the
                    // down point is added to the card's current position on every move.
                    dX = newX - downX;
                    dY = newY - downY;

                    float x = v.getX() + dX;
                    v.setX(v.getX() + dX);
                    v.setY(v.getY() + dY);

                    float rotation = CARD_ROTATION_DEGREES * x / screenWidth;

                    int halfCard = v.getHeight() / 2;

                    //向右转动
                    if (downY < halfCard) {
                        v.setRotation(rotation);
                    } else { //向左转动
                        v.setRotation(-rotation);
                    }

                    // With padding 48 px (16 dp at density 3) and a 1080 px screen, x = 372 gives
                    // (372 - 48) / 324 = 1.0, so the like hint is fully shown; a negative value
                    // shows the dislike hint at the mirrored alpha.
                    float alpha = (x - padding) / (screenWidth * 0.3f);
                    if (alpha > 0) {
                        iv_tips.setAlpha(alpha);
                        iv_tips.setImageResource(R.mipmap.extend_like);
                    } else {
                        iv_tips.setAlpha(-alpha);
                        iv_tips.setImageResource(R.mipmap.extend_nolike);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    upX = event.getX();
                    upY = event.getY();
                    //手指抬起判断按下后的时常
                    Log.e("差距事件==", "" + (upTime - downTime));
                    //按下跟抬起坐标基本未变，或仅略微上移且按下不足200毫秒，则进行点击事件
                    if (!(upX - downX > 0.1f || upX - downX < -0.1f || upY - downY > 0.001f
                            || (upY - downY < -0.001f && (upTime - downTime) >= 200))) {

                        Log.e("点击事件", upX + "==" + downX + "--------" + upY + "---------" + downY);

                        // A hidden play icon means idle, so the tap shows it, stops the spin and
                        // asks the listener to play; otherwise it reverses all three.
                        if (!isSoundEmpty) {
                            if (iv_play.getVisibility() == GONE) {
                                iv_play.setVisibility(VISIBLE);
                                iv.clearAnimation();
                                this.listener.playVoice(true);
                            } else {
                                iv_play.setVisibility(GONE);
                                iv.startAnimation(animation);//开始动画
                                this.listener.playVoice(false);
                            }
                        }
                    } else {
                        //判断是否为右滑或者左滑
                        if (isBeyondLeftBoundary(v)) {
                            removeCard(v, -screenWidth * 2);
                            this.listener.onLeftClik(mIndext, mIndexExtendData);
                        } else if (isBeyondRightBoundary(v)) {
                            removeCard(v, screenWidth * 2);
                            this.listener.onRightClik(mIndext, mIndexExtendData);
                        } else {
                            Log.e("滑动", upX + "==" + downX + "--------" + upY + "---------" + downY);
                            resetCard(v);
                        }
                    }
                    break;
                default:
                    // Other actions, such as cancel, get FrameLayout's default handling and return
                    // its result.
                    return super.onTouchEvent(event);
            }
        } else {
            Log.e("测试=", "ceshi ");
            // Cards below the top one do not drag; their touches get the default handling.
            return super.onTouchEvent(event);
        }
        return true;

    }

    /**
     * 向左边滑动？
     */
    private boolean isBeyondLeftBoundary(View view) {
        // Tests the card centre with integer half-width: x 0 with width 1000 gives 500, which is
        // not below a boundary of 180.
        return view.getX() + (view.getWidth() / 2) < leftBoundary;
    }


    /**
     * 向右边滑动？
     */
    private boolean isBeyondRightBoundary(View view) {
        return (view.getX() + view.getWidth() / 2) > rightBoundary;
    }

    /**
     * 移除卡片
     *
     * @param to   要移动到的目标x值
     */
    public void removeCard(final View view, int to) {
        // y is forced to 0, so the card leaves at the stack's top edge while it slides sideways.
        view.animate()
                .x(to)
                .y(0)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(DURATIONTIME)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //移除view
                        ViewGroup parent = (ViewGroup) view.getParent();
                        if (parent != null) {
                            parent.removeView(view);
                        }
                        // When one child remains after removal, the listener is asked to load more
                        // cards; exceptions here are printed rather than thrown out of the
                        // animation callback.
                        try {
                            //加载更多
                            if (parent.getChildCount() == 1 && listener != null) {
                                listener.onLoad();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }


    /**
     * 回到原位置
     */
    private void resetCard(View view) {
        // Moves the card back to 0,0 in the parent with an overshoot bounce; the hint is hidden at
        // once rather than animated.
        view.animate()
                .x(0)
                .y(0)
                .rotation(0)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(DURATIONTIME);

        iv_tips.setAlpha(0f);
    }




    /**
     * 绑定view与data
     */
    public void bind(int index, IndexExtendData IndexExtendData) {
        // A null record leaves the previous binding and views untouched.
        if (IndexExtendData == null) {
            return;
        }
        this.mIndext = index;
        this.mIndexExtendData = IndexExtendData;

        //加载头像
        if (!TextUtils.isEmpty(IndexExtendData.getAvatar())) {
            // An empty avatar URL keeps whatever image the view already shows.
            Glide.with(iv.getContext()).load(IndexExtendData.getAvatar()).circleCrop().into(iv);
        }

        String material_type = String.valueOf(IndexExtendData.getMaterial_type());
        // A card without a voice URL does not spin its avatar.
        if (IndexExtendData.getMy_voice() != null && !TextUtils.isEmpty(IndexExtendData.getMy_voice())) {

        } else {
            iv.clearAnimation();
        }

        if (IndexExtendData.getBackground_img() != null && !TextUtils.isEmpty(IndexExtendData.getBackground_img()))
            ImageLoadHelper.glideShowImageWithUrl(getContext(), IndexExtendData.getBackground_img(), card_bg_iv);

        // Text fields and isSoundEmpty update only when a nickname is present, so a record without
        // one keeps the previous card's text and sound flag.
        if (!TextUtils.isEmpty(IndexExtendData.getNickname())) {
            tv_name.setText(IndexExtendData.getNickname());
            tv_age.setText("" + IndexExtendData.getAge());
            // Gender 0 selects the men badge; any other value selects the women badge.
            if (IndexExtendData.getGender() == 0) {
                tv_age.setBackgroundResource(R.mipmap.arrow_men_ic);
            } else {
                tv_age.setBackgroundResource(R.mipmap.arrow_women_ic);
            }
            card_like_num.setText("" + IndexExtendData.getLike_nums());
            tv_constellation.setText(IndexExtendData.getConstellation());
            tv_city.setText(IndexExtendData.getCity());
            song_name.setText("《" + IndexExtendData.getTitle() + "》");
            song_write.setText(IndexExtendData.getName());
            song_lyric.setText(IndexExtendData.getContent());

            if (TextUtils.isEmpty(IndexExtendData.getMy_voice())) {
                isSoundEmpty = true;
            } else {
                isSoundEmpty = false;
            }

        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // The like and dislike buttons raise the same callbacks as swipes but do not animate the
        // card away. Chat and report show the play icon, which onTouch reads as the playing state.
        switch (v.getId()) {
            case R.id.card_to_chat:      //私聊
                this.listener.toChatClik(mIndexExtendData);
                iv_play.setVisibility(VISIBLE);
                this.listener.playVoice(false);
                break;
            case R.id.iv_index_cardview_avatar:
                // Opens the profile screen by the record's id, so a record must already be bound.
                PersonalCenterActivity.Companion.start(mIndexExtendData.getId() + "");
                break;
            case R.id.iv_index_cardview_chat:      //私聊
                this.listener.toChatClik(mIndexExtendData);
                iv_play.setVisibility(VISIBLE);
                break;
            case R.id.iv_index_cardview_like:     //喜欢
                this.listener.onRightClik(mIndext, mIndexExtendData);
                break;
            case R.id.iv_index_cardview_nolike:         //不喜欢
                this.listener.onLeftClik(mIndext, mIndexExtendData);
                break;
            case R.id.iv_index_cardview_play:      //播放
                iv.startAnimation(animation);//开始动画
                iv_play.setVisibility(GONE);
                this.listener.playVoice(false);
                break;
            case R.id.iv_index_cardview_report:      //举报
                ReportActivity.Companion.start("user", mIndexExtendData.getId() + "");
                iv_play.setVisibility(VISIBLE);
                break;
        }
    }


    /**
     * Callbacks to the owner of the deck: onLoad fires from removeCard when one card is left, and
     * playVoice receives true to start and false to stop the voice.
     */
    public interface OnLoadMoreListener {
        void onLeftClik(int index, IndexExtendData data);

        void onRightClik(int index, IndexExtendData data);

        void toChatClik(IndexExtendData data);

        void toRoomClik(IndexExtendData data);

        void onLoad();

        void playVoice(boolean isPlay);
    }

    /**
     * Replaces any earlier listener; each card holds one.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        this.listener = l;
    }

    /**
     * Set to the touched view on each onTouch call.
     */
    private View mView;

    @Override
    public Lifecycle getLifecycle() {
        return null;
    }
}
