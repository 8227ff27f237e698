/*
 * Binds each voice-room seat entity into a recycled seat cell showing avatar, name, like count,
 * mute button, pendant animation, queued face GIFs, queued game animations and a talking ring. The
 * holder looks up its views from item_room_wheat once, and onBindView walks the seat state
 * (closed, unused, occupied, boss) before playing faces and games. The face and game queues are
 * lists on the entity that the holder consumes by removing the head entry once it has played. Game
 * timing uses postDelayed from HandlerAction, and one face plays at a time per holder, guarded by
 * the holder's isPlay flag.
 */
package com.elvevan.qqxq.feature.home.voiceroom.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomSeatEntity;
import com.elvevan.qqxq.http.glide.GlideApp;
import com.elvevan.qqxq.other.ConstantUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.base.action.HandlerAction;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Item positions double as seat numbers shown to users, so position 0 is labelled as seat 1.
 */
public class RoomSeatAdapter extends MyAdapter<VoiceRoomSeatEntity> {

    public RoomSeatAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RoomSeatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every seat uses the same holder and layout.
        return new RoomSeatAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder implements HandlerAction {

        private ImageView mAvatar;//麦序头像
        private ImageView mSound;//麦序麦音量波动
        private ImageView mFace;//表情
        private ImageView mGame;//游戏
        private SVGAImageView mHeadSvga;//麦序挂饰
        private ImageButton mVoice;//麦序禁麦按钮

        private TextView mName;//麦序名称
        private TextView mLike;//麦序喜欢数量

        /**
         * Each view is looked up once per holder, so later binds only change content and
         * visibility.
         */
        private ViewHolder(){
            super(R.layout.item_room_wheat);
            mAvatar = (ImageView) findViewById(R.id.iv_room_wheat_avatar);
            mSound = (ImageView) findViewById(R.id.iv_room_wheat_sound_wave);
            mFace = (ImageView) findViewById(R.id.iv_room_wheat_face);
            mGame = (ImageView) findViewById(R.id.iv_room_wheat_game);
            mHeadSvga = (SVGAImageView) findViewById(R.id.iv_room_wheat_head);
            mVoice = (ImageButton) findViewById(R.id.iv_room_wheat_voice);

            mName = (TextView) findViewById(R.id.tv_room_wheat_name);
            mLike = (TextView) findViewById(R.id.tv_room_wheat_like);
        }

        @Override
        public void onBindView(int position) {
            VoiceRoomSeatEntity item = getItem(position);
            // INVISIBLE rather than GONE keeps the like label's space, so the name below does not
            // shift when the count is hidden.
            if(mLike!=null){
                if (item.isCardiac()){
                    mLike.setVisibility(View.VISIBLE);
                    mLike.setText(item.getCardiacNum()+"");
                }else {
                    mLike.setVisibility(View.INVISIBLE);
                }
            }
            if(mVoice!=null){
                if(item.isMuteVISIBLE()){
                    mVoice.setVisibility(View.VISIBLE);
                    // The button is selected when the seat is not muted, so its selected state
                    // means an open mic.
                    mVoice.setSelected(!item.isSeatMute());
                }else{
                    mVoice.setVisibility(View.GONE);
                }
            }
            // A closed seat shows the lock icon and numbered name, hides the pendant, face, game
            // and sound-wave views, then returns before the face, game and sound-wave steps.
            if(item.isClose()){//未开启
                if(mHeadSvga!=null)mHeadSvga.setVisibility(View.GONE);
                if(mFace!=null)mFace.setVisibility(View.GONE);
                if(mGame!=null)mGame.setVisibility(View.GONE);
                if(mSound!=null)mSound.setVisibility(View.INVISIBLE);
                Glide.with(getContext())
                        .load(R.mipmap.room_lock_ic)
                        .circleCrop()
                        .into(mAvatar);
                if(mName!=null){
                    // Position is zero-based, so position 2 is labelled "3号麦".
                    mName.setText((position+1)+"号麦");
                    mName.setTextColor(getColor(R.color.white));
                }
                return;
            }else{
                // An unused seat shows the yellow boss label and boss image for the boss seat, or
                // the white numbered label and empty-seat image otherwise, and resets the like
                // text to "0".
                if(!item.isUsed()){//是否使用了麦序
                    if(mLike!=null)mLike.setText("0");
                    if (item.isBoss()) {
                        if(mName!=null){
                            mName.setTextColor(getColor(R.color.yellow00));
                            mName.setText("老板位");
                        }
                        Glide.with(getContext())
                                .load(R.mipmap.room_head_boss)
                                .circleCrop()
                                .into(mAvatar);
                    } else {
                        if(mName!=null){
                            mName.setTextColor(getColor(R.color.white));
                            mName.setText((position+1)+"号麦");
                        }
                        Glide.with(getContext())
                                .load(R.mipmap.room_head_empty)
                                .circleCrop()
                                .into(mAvatar);
                    }
                    mHeadSvga.setVisibility(View.GONE);
                }else{//用户已上麦
                    // An occupied seat colours the name yellow for the boss and white otherwise;
                    // an empty user name falls back to the same placeholder label with a like text
                    // of "0", otherwise the nick name is passed through getContentNum with 6.
                    if (item.isBoss()) {
                        if(mName!=null){
                            mName.setTextColor(getColor(R.color.yellow00));
                        }
                        if (item.getUserName().isEmpty()){
                            if(mLike!=null){
                                mLike.setText("0");
                            }
                            if(mName!=null){
                                mName.setText("老板位");
                            }
                        }else {
                            if(mLike!=null){
                                mLike.setText(item.getCardiacNum()+"");
                            }
                            if(mName!=null){
                                mName.setText(ConstantUtils.getContentNum(ConstantUtils.getNickName(item.getUserName()),6));
                            }
                        }
                    } else {
                        if(mName!=null){
                            mName.setTextColor(getColor(R.color.white));
                        }
                        if (item.getUserName().isEmpty()) {
                            if(mName!=null){
                                mName.setText((position + 1) + "号麦");
                            }
                            if(mLike!=null){
                                mLike.setText("0");
                            }
                        } else {
                            if(mLike!=null){
                                mLike.setText(item.getCardiacNum()+"");
                            }
                            if(mName!=null){
                                mName.setText(ConstantUtils.getContentNum(ConstantUtils.getNickName(item.getUserName()),6));
                            }
                        }
                    }
                    // The avatar string packs the avatar URL and an optional SVGA pendant URL
                    // separated by a comma: for "a.png,b.svga", avatars[0] "a.png" goes into the
                    // circular avatar and avatars[1] "b.svga" is decoded as the pendant.
                    if(item.getUserAvatar().contains(",")){//是否包含挂件
                        String[] avatars = item.getUserAvatar().split(",");
                        Glide.with(getContext())
                                .load(avatars[0])
                                .circleCrop()
                                .into(mAvatar);
                        try {
                            // String.split drops trailing empty strings, so an avatar like "url,"
                            // yields one element and carries no pendant to play.
                            if(avatars.length<2){
                                if(mHeadSvga!=null)mHeadSvga.setVisibility(View.GONE);
                            }else{
                            if(mHeadSvga!=null)mHeadSvga.setVisibility(View.VISIBLE);
                            // Decoding runs from the URL and reports back through the callback;
                            // onComplete sets the decoded entity and stepToFrame(0, true) plays it
                            // from the first frame, while onError does nothing.
                            new SVGAParser(getContext()).decodeFromURL(new URL(avatars[1]), new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                    if(mHeadSvga!=null){
                                        mHeadSvga.setVideoItem(svgaVideoEntity);
                                        mHeadSvga.stepToFrame(0,true);
                                    }
                                }

                                @Override
                                public void onError() {

                                }
                            },null);
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // Without a comma the whole string is the avatar URL and no pendant is
                        // shown.
                        if(item.getUserAvatar()!=null){
                            Glide.with(getContext())
                                    .load(getItem(position).getUserAvatar())
                                    .circleCrop()
                                    .into(mAvatar);
                            if(mHeadSvga!=null)mHeadSvga.setVisibility(View.GONE);
                        }
                    }
                }

            }

            // Closed seats never get here because of the early return, so they neither play faces
            // nor games nor change the sound ring.
            playFace(item);

            // A game animation starts only while the game view is hidden; since it stays visible
            // for the full 4000 ms run, rebinds during that window do not restart it.
            if(mGame!=null&&mGame.getVisibility() == View.GONE){
                if(item.getGameUrl().size()>0){
                    if(mName!=null){
                        mGame.setVisibility(View.VISIBLE);
                        // The head entry's resource must be an animation list, because its
                        // drawable is cast to AnimationDrawable just below.
                        mGame.setImageResource(item.getGameUrl().get(0).getDarwable());
                    }
                    AnimationDrawable animationDrawable = (AnimationDrawable) mGame.getDrawable();
                    animationDrawable.start();
                    // After 2000 ms the animation stops on frame getIndex() - 1, so the index is
                    // one-based: an index of 3 shows the third frame.
                    postDelayed(()->{
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(item.getGameUrl().get(0).getIndex()-1);
                    },2000);
                    // After 4000 ms the played entry is removed; the view is hidden only if it
                    // still shows this animation and not one from a later bind, and when entries
                    // remain the item is set again at its current position so the next one can be
                    // bound.
                    postDelayed(() -> {
                        if (item.getGameUrl().size()>0){
                            item.getGameUrl().remove(0);
                        }
                        if (item.getGameUrl().size()>0){
                            if(mName!=null&&mGame.getDrawable()==animationDrawable){
                                mGame.setVisibility(View.GONE);
                            }
                            int current = getAdapterPosition();
                            // getAdapterPosition is negative once the holder is detached, and the
                            // identity check skips the call when the holder has moved on to
                            // another seat's entity.
                            if(current>=0&&getItem(current)==item)setItem(current,item);
                        }else {
                            if(mName!=null&&mGame.getDrawable()==animationDrawable){
                                mGame.setVisibility(View.GONE);
                            }
                        }

                    },2000*2);
                }else{
                    if(mName!=null){
                        mGame.setVisibility(View.GONE);
                    }
                }
            }

            // The breathing ring is loaded on every bind; only visibility decides whether it is
            // seen.
            Glide.with(getContext())
                    .load(R.drawable.head_breathe)
                    .circleCrop()
                    .into(mSound);
            // A muted user or muted seat hides the ring; otherwise it shows only on an occupied
            // seat whose talk flag is set.
            if(item.isUserMute()||item.isSeatMute()){
                if(mSound!=null){
                    mSound.setVisibility(View.INVISIBLE);
                }
            }else {
                if (item.isUsed()) {
                    if(mSound!=null){
                        mSound.setVisibility(item.isTalk()?View.VISIBLE:View.INVISIBLE);
                    }
                } else {
                    if(mSound!=null){
                        mSound.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * The flag belongs to the holder, not the entity, and stays true from the start of a GIF
         * load until that GIF ends or fails to load.
         */
        private boolean isPlay = false;

        /**
         * Plays the head of the entity's face queue as a one-shot GIF and chains to the next entry
         * when it ends; a call while a GIF is already playing returns at once.
         */
        public void playFace(VoiceRoomSeatEntity roomSeatEntity) {
            if (roomSeatEntity.getFaceUrl().size() > 0) {
                if (isPlay) {
                    return;
                }
                if(mFace!=null){
                    mFace.setVisibility(View.VISIBLE);
                    // Clearing the image first keeps the previous face from showing while the new
                    // GIF loads.
                    mFace.setImageDrawable(null);
                }

                isPlay = true;
                GlideApp.with(getContext())
                        .asGif()
                        .load(roomSeatEntity.getFaceUrl().get(0))
                        .addListener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                if(mFace!=null)mFace.setVisibility(View.GONE);
                                isPlay = false;
                                // Returning false lets Glide handle the failure as usual; the
                                // failed entry is not removed, so it stays at the head of the
                                // queue for the next call.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                // A loop count of 1 makes onAnimationEnd fire after a single pass,
                                // which is what advances the queue.
                                resource.setLoopCount(1);
                                resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {

                                    @Override
                                    public void onAnimationStart(Drawable drawable) {
                                        super.onAnimationStart(drawable);
                                    }


                                    @Override
                                    public void onAnimationEnd(Drawable drawable) {
                                        if(mFace!=null)mFace.setImageDrawable(null);
                                        isPlay = false;
                                        // For a queue [a, b]: a ends and is removed, playFace
                                        // plays b; b ends and is removed, and playFace then finds
                                        // the list empty and hides the view.
                                        if (roomSeatEntity.getFaceUrl().size() > 0) {
                                            roomSeatEntity.getFaceUrl().remove(0);
                                            playFace(roomSeatEntity);
                                        } else {
                                            if(mFace!=null)mFace.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                // Returning false lets Glide still put the GIF into mFace.
                                return false;
                            }
                        })
                        .into(mFace);
            } else {
                // With nothing queued the face view is hidden and the flag is cleared, so a later
                // face can start.
                if(mFace!=null)mFace.setVisibility(View.GONE);
                isPlay = false;
            }
        }
    }
}
