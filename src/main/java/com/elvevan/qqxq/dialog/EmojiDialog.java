/*
 * Builds a dialog that shows a paged grid of emoji, each with an image and a name, and reports
 * which one was tapped. The constructor attaches a PagerGridLayoutManager and a snap helper to the
 * list and creates the adapter. setEmojiData then supplies the items and setListener the callback.
 * A tap dismisses the dialog first and then passes the tapped adapter position to
 * OnListener.onConfirm, so the caller maps it back into the list it gave setEmojiData.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.helper.PagerGridLayoutManager;
import com.elvevan.qqxq.helper.PagerGridSnapHelper;
import com.elvevan.qqxq.ui.bean.EmojiListBean;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.List;

/**
 * describe : 表情弹窗
 */
public class EmojiDialog {

    public interface OnListener {

        /**
         * position is an index into the list last passed to setEmojiData.
         */
        void onConfirm(int position);

    }


    private static class EmojiAdapter extends MyAdapter<EmojiListBean.DataBean> {

        private EmojiAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final ImageView mImageView;
            private final TextView mName;

            private ViewHolder() {
                super(R.layout.item_emoji);
                mImageView = findViewById(R.id.iv_emoji_img);
                mName = findViewById(R.id.tv_emoji_name);

            }

            @Override
            public void onBindView(int position) {
                // Only the name view is null-checked; Glide loads the item's image straight into
                // mImageView, so the item_emoji layout must contain iv_emoji_img.
                EmojiListBean.DataBean item = getItem(position);
                if (mName != null) {
                    mName.setText(item.getName());
                }
                Glide.with(getContext()).load(item.getImage()).into(mImageView);
            }
        }
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener,
            ToastAction {

        private final EmojiAdapter mEmojiAdapter;
        private final RecyclerView mRecyclerView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_emoji);

            mRecyclerView = findViewById(R.id.rl_emoji_list);
            // 3 行 5 列分页
            PagerGridLayoutManager gridLayoutManager = new PagerGridLayoutManager(
                    3, 5, 1);
            // The layout manager lays items out 3 rows by 5 columns per page, and the snap helper
            // settles scrolling on whole pages; both are skipped if the layout has no list view.
            if (mRecyclerView != null) {
                mRecyclerView.setLayoutManager(gridLayoutManager);
                PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
                pageSnapHelper.attachToRecyclerView(mRecyclerView);
            }
            mEmojiAdapter = new EmojiAdapter(context);
            if (mEmojiAdapter != null) {
                mEmojiAdapter.setOnItemClickListener(this);
            }
            if (mRecyclerView != null) {
                mRecyclerView.setAdapter(mEmojiAdapter);
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

            // Dismisses before notifying, so the callback runs with this dialog already closing;
            // with no listener set, a tap just closes it.
            dismiss();

            if (mListener != null) {
                mListener.onConfirm(position);
            }
        }

        public Builder setEmojiData(List<EmojiListBean.DataBean> list) {
            if (mEmojiAdapter != null) {
                // Hands the list to the adapter; the constructor leaves the grid empty, so this
                // must be called for anything to show.
                mEmojiAdapter.setData(list);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

    }
}
