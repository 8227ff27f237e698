/*
 * Shows a stack of swipeable cards for a list of IndexExtendData items and plays the voice clip of
 * the card after the one the user acted on. setDatas resets the stack and adds up to STACK_SIZE
 * cards, each inserted beneath the ones already present, and the layout registers itself as every
 * card's OnLoadMoreListener. Through that listener onLoad appends up to STACK_SIZE - 1 more cards
 * and animates all children back into a fanned stack, while the click callbacks forward to the
 * OnListener set with setOnListener. The field index is the next list position to bind and mIndex
 * the card last acted on; playVoice(int) replaces the single MediaPlayer with one streaming the
 * next item's my_voice URL.
 */
package com.elvevan.qqxq.feature.home.index.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.elvevan.qqxq.feature.home.index.entity.IndexExtendData;
import com.elvevan.qqxq.helper.MediaPlayerHolder;
import com.elvevan.qqxq.helper.PlaybackInfoListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TinderStackLayout extends FrameLayout implements TinderCardView.OnLoadMoreListener, PlaybackInfoListener {
    /**
     * Length in milliseconds of the restack animation run in onLoad.
     */
    public static final int DURATIONTIME =300;
    private List<IndexExtendData>mList;
    private TinderCardView tc;
    private ViewGroup.LayoutParams params = null;
    /**
     * Next position in mList to turn into a card; setDatas and onLoad advance it as they bind
     * cards, so it also counts how many cards have been created since the last setDatas.
     */
    private int index = 0;
    /**
     * Position of the card last acted on; playVoice(int) plays the item one past this position.
     */
    private int mIndex= 0;
    private static final int STACK_SIZE = 4;  //需要显示的层叠卡片总数
    public static final int BASESCALE_Y_VALUE = 8;//卡片的Y抽位移值
    public static final float BASESCALE_X_VALUE = 50;//卡片的X轴缩放值
    private int scaleY;
    private MediaPlayer player;

    public TinderStackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // 入口构造函数
    public TinderStackLayout(Context context) {
        this(context, null);

    }

    // 入口构造函数
    public TinderStackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Runs from the three-argument constructor, which the other two constructors chain to, so
     * every instance gets the layout params, the pixel offset and the media holder before any card
     * is added.
     */
    public void init() {
        params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 8dp step is converted once to pixels and reused for each layer's vertical offset in
        // onLoad.
        scaleY = ConvertUtils.dp2px( BASESCALE_Y_VALUE);
        mediaPlayerIngHolder = new MediaPlayerHolder();
        mediaPlayerIngHolder.setmPlaybackInfoListener(this);
    }

    private MediaPlayerHolder mediaPlayerIngHolder;

    /**
     * 向ViewGroup添加牌卡
     *
     * @param cardView
     */
    private void addCard(TinderCardView cardView) {
        // Inserting at child index 0 puts the new card beneath the existing ones, because
        // FrameLayout draws its last child on top; the first bound item therefore stays on top.
        addView(cardView, 0, params);
    }

    /**
     * 从传入的View中取出关联的值
     *
     * @param view
     */

    public IndexExtendData getDataExtra(TinderCardView view) {
        return view.getmIndexExtendData();
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

        }
    };
    private List<IndexExtendData> indexExtendData;


    /***
     * add datas
     * @param datas
     */
    public void setDatas(List<IndexExtendData> datas) {
        try {
            // Resetting to 0 makes each call rebuild the stack from the start of the new list.
            index = 0;
            if(mList!=null)
            mList.clear();
            indexExtendData = new ArrayList<>();
            this.mList= datas;
            if (mList == null) {
                return;
            }
            int tempindex = index;
            // Binds min(size, STACK_SIZE) cards: with 10 items positions 0 to 3 are bound and
            // index ends at 4; with 2 items positions 0 and 1 are bound and index ends at 2.
            if (mList.size() < STACK_SIZE) {
                for (int i = tempindex; index < i + mList.size();  index++) {
                    tc = new TinderCardView(getContext());
                    tc.bind(index,mList.get(index));
                    tc.setOnLoadMoreListener(this);
                    addCard(tc);
                    indexExtendData.add(mList.get(index));
                }
            }else{
                for (int i = tempindex; index < i + STACK_SIZE; index++) {
                    tc = new TinderCardView(getContext());
                    tc.bind(index,mList.get(index));
                    tc.setOnLoadMoreListener(this);
                    addCard(tc);
                    indexExtendData.add(mList.get(index));
                }
            }
            // playVoice(0) plays item 1, so it only runs when a second item exists.
            if (mList.size() > 1)
                playVoice(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onLoad() {
        int temp = 0;
        int po=0;
        indexExtendData = new ArrayList<>();
        int tempindex = index;
        // Adds at most STACK_SIZE - 1 = 3 cards per call: with index at 4 this binds positions 4,
        // 5 and 6 and leaves index at 7.
        for (int i = tempindex; index < i + STACK_SIZE-1; index++) {
            // Stops once the list is used up; returning here also skips the restack animation
            // below.
            if(index==mList.size())return;
                    tc = new TinderCardView(getContext());
                    tc.bind(index,mList.get(index));
                    tc.setOnLoadMoreListener(this);
                    addCard(tc);
                    indexExtendData.add(mList.get(index));
        }
        int chldCount = getChildCount();
        temp = chldCount - 1;
        // Walks from the top child (last index) downwards so every card gets its depth in the
        // stack.
        for (int i = temp; i >= 0; i--) {
            TinderCardView cardView = (TinderCardView) getChildAt(i);
            if (cardView != null) {
                // Depth below the top card: 0 for the top child, 1 for the one beneath it, and so
                // on.
                int chageCount = temp - i; //获取层叠轮次
                // For depth 2 the card moves down 2 * scaleY pixels and is scaled to 1 - 2 / 50 =
                // 0.96 of its width, with x and rotation reset to 0, so deeper cards peek out
                // below smaller.
                cardView.animate().x(0)
                        .y(chageCount * scaleY)
                        .scaleX(1 - chageCount / BASESCALE_X_VALUE)
                        .rotation(po)
                        .setInterpolator(new AnticipateOvershootInterpolator())
                        .setDuration(DURATIONTIME);
            }
        }

    }



    public void removeCard(View cardView, int removeOredit) {
        // Delegates to the card held in tc, the last one created by setDatas or onLoad, then moves
        // mIndex on by one and plays the voice after it.
        tc.removeCard(cardView,removeOredit);
        playVoice(++mIndex);
    }

    @Override
    public void onLeftClik(int index,IndexExtendData indexExtendData) {
        // listener is dereferenced without a null check here and in the other click callbacks, so
        // setOnListener must be called before any card reports a click.
        listener.onLeftClik(indexExtendData);
        Log.e("indexo", "" + index);
        mIndex = index;
        // Plays the voice of the item after the clicked card, i.e. the card that becomes visible
        // next.
        playVoice(index);


    }
    @Override
    public void toChatClik(IndexExtendData indexExtendData) {
        listener.toChatClik(indexExtendData);
        if (player != null)
            player.pause();

    }

    @Override
    public void toRoomClik(IndexExtendData indexExtendData) {
        listener.toRoomClik(indexExtendData);
        if (player != null)
            player.pause();

    }

    @Override
    public void playVoice(boolean play) {
        // true pauses the current player and false resumes it; without a player neither does
        // anything.
        if (play) {
                if (player != null)
                    player.pause();
        } else {
            if (player != null)
                player.start();

        }
    }

    @Override
    public void onRightClik(int index,IndexExtendData indexExtendData) {
        listener.onRightClik(indexExtendData);
        mIndex = index;
        playVoice(index);

    }

    private OnListener listener;
    public interface OnListener {
        void onLeftClik(IndexExtendData indexExtendData);
        void onRightClik(IndexExtendData indexExtendData);
        void toChatClik(IndexExtendData indexExtendData);
        void toRoomClik(IndexExtendData indexExtendData);
    }

    public void setOnListener(OnListener listener) {

        this.listener = listener;
    }


    private int position;

    public void playVoice(int index) {

        // Only an item at index + 1 has a voice to play; past the end of the list the else branch
        // just releases any player.
        if (mList.size() > (index+1)) {
            String my_voice =mList.get((index + 1)).getMy_voice();
            // An item without a voice URL releases the player so the previous card's clip does not
            // keep playing.
            if (TextUtils.isEmpty(my_voice)) {
                if (player != null) {
                    player.setOnCompletionListener(null);
                    player.setOnPreparedListener(null);
                    player.reset();
                    player.release();
                    player = null;
                }
            } else

                try {
                    // The old player is detached from its listeners and released before a new one
                    // is made, so only one MediaPlayer is held at a time.
                    if (player != null) {
                        player.setOnCompletionListener(null);
                        player.setOnPreparedListener(null);
                        player.reset();
                        player.release();
                        player = null;
                    }
                    player = new MediaPlayer();
                    Log.e("MediaPlayer", "prepareAsync==>" + my_voice);
                    player.setDataSource(my_voice);
                    // Playback starts when asynchronous preparation finishes; the null check
                    // covers a player already released by a later call to playVoice(int) before
                    // preparation completed.
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (player != null) {

                                player.start();

                            }
                        }
                    });
                    // Prepares off the calling thread so streaming a remote URL does not block the
                    // UI.
                    player.prepareAsync();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Log.e("MediaPlayer", "IllegalArgumentException无法播放" + my_voice);
                } catch (IOException e) {
                    Log.e("MediaPlayer", "IOException无法播放" + my_voice);
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("MediaPlayer", "Exception无法播放" + my_voice);
                }

        } else

        {
            // Release is wrapped in its own try so a failing reset or release cannot escape to the
            // caller.
            try {
                if (player != null) {
                    player.setOnCompletionListener(null);
                    player.setOnPreparedListener(null);
                    player.reset();
                    player.release();
                    player = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * The layout registers itself with mediaPlayerIngHolder in init, but it ignores all four
     * PlaybackInfoListener callbacks.
     */
    @Override
    public void onPositionChanged(int position) {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onPlaybackCompleted() {
    }

    @Override
    public void onTotalDuration(int duration) {

    }

    //暂停
    public void playerPause() {
        // Pausing is skipped when no player exists, and any exception from pause is swallowed.
        if (player != null) {
            try {
                player.pause();
                Message message = Message.obtain();
                message.what = 2;
                message.arg1 = position;
            } catch (Exception e) {

            }

        }

    }


}
