/*
 * Shows a dialog that lists the stored background songs and controls their playback through the
 * voice room's audio effect manager. Every action reads and writes the static playback state in
 * VoiceRoomConfig (selected row, selected music id, playing flag and volume), so that state
 * outlives each dialog, and setList uses it to restore the highlight and the play button. Playing
 * goes through playMusic, which clears the old highlight, stops the previous id, starts the new
 * track and registers a completion observer that calls playMusic again for the next row, wrapping
 * to the first. Deletions keep the SQLite table, the adapter and the stored row index in step.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomConfig;
import com.elvevan.qqxq.helper.Song;
import com.elvevan.qqxq.helper.SqlLiteHelperManager;
import com.elvevan.qqxq.ui.activity.MusicListActivity;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.tencent.liteav.audio.TXAudioEffectManager;

import java.util.List;

public class BackMusicListDialog {

    /**
     * The Builder is its own click, child-click and item-click listener, so every button and list
     * event of the dialog lands in the methods of this class.
     */
    public final static class Builder extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnChildClickListener, BaseAdapter.OnItemClickListener, ToastAction {

        private final TextView mMUsicNum; //音乐列表数量
        private final TextView mMUsicDelAll; //音乐列表删除全部
        private final TextView mMUsicDelAdd; //音乐添加列表
        private final ImageButton mSoundMute; //静音
        private final SeekBar mSeekBar; //音量
        private final ImageButton mSoundAdd; //加上背景
        private final ImageButton mBack; // 后退
        private final ImageButton mOpenClose; //开启关闭
        private final ImageButton mNext; //下一首
        private final RecyclerView recyclerView;
        /**
         * Its row positions are the values stored in VoiceRoomConfig.MusicSelectindex, so any
         * removal or reload must keep that index pointing at the same song.
         */
        private final BackMusicListAdapter mBackMusicListAdapter;
        private int maxVolume = 50;//总的音量
        private int curVolume = 20; //当前音量
        private int stepVolume = 1;//每次调整的音量大小
        private int index = -1; //播放歌曲下标

        public Builder(Context context) {
            super(context);

            // The layout is set before the findViewById calls below, since they look up views
            // inside it.
            setContentView(R.layout.dialog_music_list);//设置布局
            setAnimStyle(BaseDialog.ANIM_BOTTOM);//动画


            mMUsicNum = findViewById(R.id.tv_music_list_num);
            mMUsicDelAll = findViewById(R.id.tv_music_delete_all);
            mMUsicDelAdd = findViewById(R.id.tv_music_add_to);
            mSoundMute = findViewById(R.id.ib_music_sound_mute);
            mSeekBar = findViewById(R.id.sb_volume_seekbar);
            mSoundAdd = findViewById(R.id.ib_music_sound_add);
            mBack = findViewById(R.id.ib_music_back);
            mOpenClose = findViewById(R.id.ib_music_open_close);
            mNext = findViewById(R.id.ib_music_next);

            recyclerView = findViewById(R.id.music_list_rv);
            mBackMusicListAdapter = new BackMusicListAdapter(context);
            //子控件
            mBackMusicListAdapter.setOnChildClickListener(R.id.music_delete, this);
            //item控件
            mBackMusicListAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(mBackMusicListAdapter);

            mOpenClose.setSelected(false);//默认暂停
            //全部删除 添加列表 静音 加背景 后退 开启关闭 前进 //
            setOnClickListener(R.id.tv_music_delete_all, R.id.tv_music_add_to, R.id.ib_music_sound_mute, R.id.ib_music_sound_add,
                    R.id.ib_music_back, R.id.ib_music_open_close, R.id.ib_music_next);


            // Every progress change, whether from a drag or from setProgress, is written to the
            // shared volume and passed on through adjustVolume.
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    //不断改变progress
                    VoiceRoomConfig.MusicSelectCurVolume = progress;
                    adjustVolume();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        /**
         * 设置数据
         */
        public Builder setList(List<Song> list) {
            // The title count follows the list passed in; a list of three songs shows 3.
            mMUsicNum.setText("播放列表(" + list.size() + ")");
            // The stored row is marked as playing only while it is still inside the new list; a
            // stored row of 5 with a 3-song list is ignored and nothing is highlighted.
            if (VoiceRoomConfig.MusicSelectindex != -1) {
                if (list.size() > VoiceRoomConfig.MusicSelectindex) {
                    list.get(VoiceRoomConfig.MusicSelectindex).setPlay(true);
                }
            }
            // The play/pause button mirrors the shared playing flag, so reopening the dialog
            // during playback shows the playing state.
            mOpenClose.setSelected(VoiceRoomConfig.IsPlayMusic);
            mBackMusicListAdapter.setData(list);
            return this;
        }

        /**
         * 调整音量
         **/
        private void adjustVolume() {
            // When called from the bar's own listener the value is already set; when called after
            // mute it drives the bar to 0.
            mSeekBar.setProgress(VoiceRoomConfig.MusicSelectCurVolume);
            if (VoiceRoomConfig.MusicSelectindex != -1) {
                // Without a selected song the volume is only kept in VoiceRoomConfig and on the
                // bar, not sent to the engine.
                MyApplication.getTRTCVoiceRoom().getAudioEffectManager().setAllMusicVolume(VoiceRoomConfig.MusicSelectCurVolume);
            }
        }

        /**
         * 播放下标
         *
         * @param position
         */
        private void playMusic(int position) {
            // Picking the row that is already current does nothing, so tapping the selected song
            // neither restarts it nor resumes it when paused.
            if (VoiceRoomConfig.MusicSelectindex == position) return;

            if (VoiceRoomConfig.MusicSelectindex != -1) {
                // If the stored row is past the end of the list, the whole call is abandoned and
                // nothing new is played.
                if (mBackMusicListAdapter.getData().size() <= VoiceRoomConfig.MusicSelectindex) {
                    return;
                }
                //旧的
                Song song0 = mBackMusicListAdapter.getItem(VoiceRoomConfig.MusicSelectindex);
                song0.setPlay(false);
                mBackMusicListAdapter.setItem(VoiceRoomConfig.MusicSelectindex, song0);
            }

            //新的
            Song song = mBackMusicListAdapter.getItem(position);
            song.setPlay(true);
            mBackMusicListAdapter.setItem(position, song);

            //开始播放音乐
            TXAudioEffectManager.AudioMusicParam musicParam = new TXAudioEffectManager.AudioMusicParam((int) mBackMusicListAdapter.getItem(position).getId(),
                    mBackMusicListAdapter.getItem(position).getPath());
            musicParam.publish = true;  // 音乐同时在本地和远端播放，否则只有本地可以听到声音
            // The previous track is stopped by its stored id before the new one starts, so it is
            // not left playing alongside it.
            if (VoiceRoomConfig.MusicSelectID != -1) {
                MyApplication.getTRTCVoiceRoom().getAudioEffectManager().stopPlayMusic(VoiceRoomConfig.MusicSelectID);
            }
            MyApplication.getTRTCVoiceRoom().getAudioEffectManager().startPlayMusic(musicParam);
            //播放完成回调
            MyApplication.getTRTCVoiceRoom().getAudioEffectManager().setMusicObserver((int) mBackMusicListAdapter.getItem(position).getId(), new TXAudioEffectManager.TXMusicPlayObserver() {
                @Override
                public void onStart(int i, int i1) {

                }

                @Override
                public void onPlayProgress(int i, long l, long l1) {

                }

                @Override
                public void onComplete(int i, int i1) {
                    if (position + 1 == mBackMusicListAdapter.getItemCount()) {
                        playMusic(0);
                    } else {
                        playMusic(position + 1);
                    }
                }
            });

            //变量存储
            VoiceRoomConfig.IsPlayMusic = true;
            mOpenClose.setSelected(true);
            VoiceRoomConfig.MusicSelectindex = position;
            VoiceRoomConfig.MusicSelectID = (int) mBackMusicListAdapter.getItem(position).getId();

        }

        /**
         * 全部删除 添加列表 静音 加背景 后退 开启关闭 前进 等
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //全部删除
                case R.id.tv_music_delete_all:
                    //清空所有
                    SqlLiteHelperManager.getInstance().clearTable();
                    mBackMusicListAdapter.clearData();
                    // Playback is stopped by the stored song id. A value of -1 means no song is
                    // currently loaded.
                    if (VoiceRoomConfig.MusicSelectID != -1)
                        MyApplication.getTRTCVoiceRoom().getAudioEffectManager().stopPlayMusic(VoiceRoomConfig.MusicSelectID);
                    VoiceRoomConfig.MusicSelectID = -1;
                    VoiceRoomConfig.MusicSelectindex = -1;
                    VoiceRoomConfig.IsPlayMusic = false;
                    mOpenClose.setSelected(false);
                    break;
                //添加列表
                case R.id.tv_music_add_to:
                    //跳转到添加列表
                    MusicListActivity.start((BaseActivity) getActivity(), () -> {
                        //更新列表
                        mBackMusicListAdapter.clearData();
                        mBackMusicListAdapter.setData(SqlLiteHelperManager.getInstance().selectData());
                        if (VoiceRoomConfig.MusicSelectindex != -1 && mBackMusicListAdapter.getItemCount() > VoiceRoomConfig.MusicSelectindex) {
                            //新的
                            Song song0 = mBackMusicListAdapter.getItem(VoiceRoomConfig.MusicSelectindex);
                            song0.setPlay(true);
                            mBackMusicListAdapter.setItem(VoiceRoomConfig.MusicSelectindex, song0);
                        }
                    });
                    break;
                //静音
                case R.id.ib_music_sound_mute:
                    //调整到最小音量
                    VoiceRoomConfig.MusicSelectCurVolume = 0;
                    adjustVolume();
                    break;

                //加背景
                case R.id.ib_music_sound_add:
                    break;

                //后退
                case R.id.ib_music_back:
                    //如果没有歌
                    if (mBackMusicListAdapter.getItemCount() == 0 || VoiceRoomConfig.MusicSelectindex == -1) {
                        toast("暂无播放的歌曲");
                        return;
                    }

                    if (VoiceRoomConfig.MusicSelectindex == 0) {
                        toast("当前为第一曲歌曲");
                    } else {
                        playMusic(VoiceRoomConfig.MusicSelectindex - 1);
                    }
                    break;

                //开启关闭
                case R.id.ib_music_open_close:
                    // With songs but nothing selected, the first tap starts row 0; after that the
                    // button's selected state decides between pause and resume of the stored id,
                    // and the shared flag is kept equal to it.
                    if (mBackMusicListAdapter.getItemCount() == 0) {
                        toast("暂无播放的歌曲");
                        return;
                    }
                    if (VoiceRoomConfig.MusicSelectindex == -1) {
                        //表示没有播放状态  默认循环第一首
                        playMusic(0);
                    } else {
                        //播放暂停
                        if (mOpenClose.isSelected()) {
                            VoiceRoomConfig.IsPlayMusic = false;
                            mOpenClose.setSelected(false);
                            MyApplication.getTRTCVoiceRoom().getAudioEffectManager().pausePlayMusic(VoiceRoomConfig.MusicSelectID);
                        } else {
                            VoiceRoomConfig.IsPlayMusic = true;
                            mOpenClose.setSelected(true);
                            MyApplication.getTRTCVoiceRoom().getAudioEffectManager().resumePlayMusic(VoiceRoomConfig.MusicSelectID);
                        }
                    }
                    break;
                //前进
                case R.id.ib_music_next:
                    //如果没有歌
                    if (mBackMusicListAdapter.getItemCount() == 0 || VoiceRoomConfig.MusicSelectindex == -1) {
                        toast("暂无播放的歌曲");
                        return;
                    }

                    if (VoiceRoomConfig.MusicSelectindex == mBackMusicListAdapter.getItemCount() - 1) {
                        toast("当前为最后歌曲");
                    } else {
                        playMusic(VoiceRoomConfig.MusicSelectindex + 1);
                    }
                    break;
            }
        }

        /**
         * 删除条目
         *
         * @param recyclerView
         * @param childView
         * @param position
         */
        @Override
        public void onChildClick(RecyclerView recyclerView, View childView, int position) {
            switch (childView.getId()) {
                case R.id.music_delete:  //删除i这条列表
                    //如果删除是正在播放的歌曲
                    if (VoiceRoomConfig.MusicSelectindex == position) {
                        MyApplication.getTRTCVoiceRoom().getAudioEffectManager().stopPlayMusic(VoiceRoomConfig.MusicSelectID);
                        VoiceRoomConfig.MusicSelectID = -1;
                        VoiceRoomConfig.MusicSelectindex = -1;
                        VoiceRoomConfig.IsPlayMusic = false;
                        mOpenClose.setSelected(false);
                    } else if (VoiceRoomConfig.MusicSelectindex > position) {
                        VoiceRoomConfig.MusicSelectindex--;
                    }
                    //移除这条数据
                    SqlLiteHelperManager.getInstance().deleteData(mBackMusicListAdapter.getItem(position).getName());
                    mBackMusicListAdapter.removeItem(position);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            //播放下标
            playMusic(position);
        }

        /**
         * 音乐列表适配器
         */
        private final static class BackMusicListAdapter extends MyAdapter<Song> {

            private BackMusicListAdapter(Context context) {
                super(context);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder();
            }

            private final class ViewHolder extends BaseAdapter.ViewHolder {

                private final TextView mName;
                private final TextView mSinger;

                private ViewHolder() {
                    super(R.layout.music_list_item);
                    //歌曲名
                    mName = findViewById(R.id.song_name);
                    //歌手
                    mSinger = findViewById(R.id.song_singer);
                }

                @Override
                public void onBindView(int position) {
                    // Colours are set in both branches because a recycled holder keeps the colours
                    // of the row it last showed.
                    Song list = getItem(position);

                    // Each view is checked on its own, so a layout lacking one of the ids still
                    // fills the other.
                    if (mName != null) {
                        mName.setText(list.getName());
                    }

                    if (mSinger != null) {
                        mSinger.setText(list.getSinger());
                    }

                    if (list.isPlay()) {
                        if (mName != null) {
                            mName.setTextColor(Color.parseColor("#FCC300"));
                        }

                        if (mSinger != null) {
                            mSinger.setTextColor(Color.parseColor("#FCC300"));
                        }
                    } else {
                        if (mName != null) {
                            mName.setTextColor(Color.BLACK);
                        }

                        if (mSinger != null) {
                            mSinger.setTextColor(Color.parseColor("#FF888888"));
                        }
                    }
                }
            }
        }
    }
}
