/*
 * Shows a dialog that slides in from the bottom and lists room-setting entries, each with an
 * image, a name and an on/off icon. setList fills the adapter and registers a one-shot layout
 * listener. After the next layout the builder posts itself as a Runnable that caps the list at
 * three quarters of the screen height, or resets it to wrap content. Tapping an entry dismisses
 * the dialog first by default, then passes the dialog, position and entry to the listener.
 */
package com.elvevan.qqxq.feature.home.room.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomSettingEntity;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.List;

public class RoomMoreDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener, View.OnLayoutChangeListener, Runnable {

        private final RoomSettingAdapter mAdapter;
        private final RecyclerView mRecyclerView;

        private OnListener mListener;

        /**
         * Defaults to true, so a tap closes the dialog unless setAutoDismiss(false) was called.
         */
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_room_setting);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            mRecyclerView = findViewById(R.id.rl_room_setting_list);
            mAdapter = new RoomSettingAdapter(getContext());
            if (mAdapter != null) {
                mAdapter.setOnItemClickListener(this);
            }
            if (mRecyclerView != null) {
                mRecyclerView.setAdapter(mAdapter);
            }
        }

        public Builder setList(List<VoiceRoomSettingEntity> list) {
            mAdapter.setData(list);
            // Registered on each call; the listener removes itself on its first callback, so each
            // setList triggers one height check.
            mRecyclerView.addOnLayoutChangeListener(this);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * {@link BaseAdapter.OnItemClickListener}
         */

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Dismisses before calling back, but getDialog() still hands the listener the same
            // dialog.
            if (mAutoDismiss) {
                dismiss();
            }
            if (mListener != null) {
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }

        /**
         * {@link View.OnLayoutChangeListener}
         */

        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removed first because run() may call setLayoutParams, which causes another layout.
            // Staying registered would re-trigger the check every time. post defers the resize
            // until the current layout pass ends.
            mRecyclerView.removeOnLayoutChangeListener(this);
            post(this);
        }

        /**
         * {@link Runnable}
         */

        @Override
        public void run() {
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            // Divides before multiplying in integer maths: a 2000 px screen gives 500 × 3 = 1500,
            // and a 1921 px screen gives 480 × 3 = 1440.
            int maxHeight = (getScreenHeight() / 4) * 3;
            // 当内容超过最大高度就限制 RecyclerView 的高度
            if (mRecyclerView.getHeight() > maxHeight) {
                // Layout params are only reassigned when the height actually changes, which avoids
                // needless extra layout requests.
                if (params.height != maxHeight) {
                    params.height = maxHeight;
                    mRecyclerView.setLayoutParams(params);
                }
            } else {
                if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mRecyclerView.setLayoutParams(params);
                }
            }
        }

        /**
         * 获取屏幕的高度
         */
        private int getScreenHeight() {
            // Reads heightPixels from the default display's metrics.
            WindowManager manager = getSystemService(WindowManager.class);
            DisplayMetrics metrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        }
    }

    /**
     * onCancel has an empty default body, so implementers only need to supply onSelected.
     */
    public interface OnListener {

        /**
         * 点击菜单时回调
         */
        void onSelected(BaseDialog dialog, int position, VoiceRoomSettingEntity data);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

    private static final class RoomSettingAdapter extends MyAdapter<VoiceRoomSettingEntity> {
        private RoomSettingAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int pos) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final ImageView mImage;
            private final TextView mName;
            private final ImageView mType;


            private ViewHolder() {
                super(R.layout.item_room_setting);
                mImage = findViewById(R.id.iv_room_setting_img);
                mName = findViewById(R.id.tv_room_setting_name);
                mType = findViewById(R.id.tv_room_setting_type);
            }

            @Override
            public void onBindView(int position) {
                VoiceRoomSettingEntity entity = getItem(position);

                if (mName != null) {
                    mName.setText(entity.getName());
                }

                Glide.with(getContext()).load(entity.getImage())
                        .into(mImage);

                // A checked entry shows the close icon and an unchecked one shows the open icon.
                // If anything here throws, the state icon is hidden.
                try {
                    if (entity.isCheck()) {
                        Glide.with(getContext()).load(R.mipmap.room_setting_close_ic)
                                .into(mType);
                    } else {
                        Glide.with(getContext()).load(R.mipmap.room_setting_open_ic)
                                .into(mType);
                    }

                } catch (Exception e) {
                    if (mType != null) {
                        mType.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
