/*
 * Shows a dialog of emoji images on a horizontally paged grid and reports the tapped item's image
 * to a listener. The caller fills the grid with setGiftList and registers an OnListener. A tap on
 * any cell reaches onItemClick, which dismisses the dialog and then passes the chosen item's image
 * value to onConfirm.
 */
package com.elvevan.qqxq.feature.home.room.dialog;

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

public class FaceDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener, ToastAction, PagerGridLayoutManager.PageListener{

        private final FaceAdapter mFaceAdapter;
        private final RecyclerView recyclerView;
        /**
         * Optional; when it is null, a tap still dismisses the dialog but nothing is reported.
         */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_emoji);
            recyclerView = findViewById(R.id.rl_emoji_list);
            mFaceAdapter = new FaceAdapter(context);

            if (mFaceAdapter != null) {
                mFaceAdapter.setOnItemClickListener(this);
            }
            if (recyclerView != null) {

                // 3 rows, 5 columns, horizontal paging
                PagerGridLayoutManager pagerLayoutManager = new PagerGridLayoutManager(3, 5, 1);
                // Each page holds 3 × 5 = 15 cells, so 20 emojis fill one whole page and 5 cells
                // of a second page.
                recyclerView.setLayoutManager(pagerLayoutManager);
                pagerLayoutManager.setPageListener(this);
                // The snap helper is attached to the same RecyclerView as the pager layout
                // manager, so scrolling works together with the paged layout.
                PagerGridSnapHelper pageSnapHelper = new  PagerGridSnapHelper();
                pageSnapHelper.attachToRecyclerView(recyclerView);
                recyclerView.setAdapter(mFaceAdapter);
            }


        }

        public Builder setGiftList(List<EmojiListBean.DataBean> gift) {
            mFaceAdapter.setData(gift);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private static class FaceAdapter extends MyAdapter<EmojiListBean.DataBean> {

            private FaceAdapter(@NonNull Context context) {
                super(context);
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder();
            }

            private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

                private final ImageView mImageView;
                private final TextView mName;

                private ViewHolder() {
                    super(R.layout.item_emoji);
                    mImageView = findViewById(R.id.iv_emoji_img);
                    mName = findViewById(R.id.tv_emoji_name);
                }

                @Override
                public void onBindView(int position) {
                    final EmojiListBean.DataBean item = getItem(position);
                    if (mName != null) {
                        mName.setText(item.getName());
                    }
                    // The image is loaded from the same value that onItemClick later passes to the
                    // listener.
                    Glide.with(getContext()).load(item.getImage()).into(mImageView);
                }
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // The dialog is dismissed before the listener is notified, so onConfirm receives a
            // dialog that is already closing; the item is looked up by the tapped adapter
            // position.
            dismiss();
            // 事件通知
            if (mListener != null) {
                mListener.onConfirm(getDialog(), mFaceAdapter.getItem(position).getImage());
            }
        }

        @Override
        public void onPageSizeChanged(int pageSize) {

        }

        @Override
        public void onPageSelect(int pageIndex) {

        }
    }

    /**
     * onConfirm receives the tapped emoji's image value; onCancel has an empty default, so
     * implementers need not override it.
     */
    public interface OnListener {
        /**
         * 点击确定
         */
        void onConfirm(BaseDialog dialog,String url );

        /**
         * 点击取消
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
