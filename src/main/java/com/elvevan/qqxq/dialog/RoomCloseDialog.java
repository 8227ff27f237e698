/*
 * Shows a dialog with a four-column grid of share targets, each drawn from a ShareEntity's icon
 * and name. The Builder creates the adapter, registers itself as the item click listener and fills
 * the grid through setListData. A tap dismisses the dialog and reports only the tapped position to
 * OnListener. The caller maps that index back to the list it supplied.
 */
package com.elvevan.qqxq.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.room.entity.ShareEntity;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.util.List;

public class RoomCloseDialog {

    public interface OnListener {

        /**
         * Receives the adapter position of the tapped item, which is an index into the list given
         * to setListData.
         */
        void onSelected(int position);
    }

    /**
     * 分享去哪里
     */
    private static class ShareAdapter extends MyAdapter<ShareEntity> {


        private ShareAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // There is one view type: every position gets a holder built from share_item, whatever
            // viewType is.
            return new ShareAdapter.ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final ImageView mImageView;
            private final TextView mTextView;

            private ViewHolder() {
                super(R.layout.share_item);
                mImageView = findViewById(R.id.iv_share_image);
                mTextView = findViewById(R.id.tv_share_text);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindView(int position) {

                ShareEntity item = getItem(position);
                // Each view is set only when its lookup in the item layout returned non-null.
                if (mImageView != null) {
                    mImageView.setImageDrawable(item.getMShareIcon());
                }

                if (mTextView != null) {
                    mTextView.setText(item.getMShareName());
                }
            }
        }
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        private OnListener mListener;
        private ShareAdapter mAdapter;


        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_room_close);

            mAdapter = new ShareAdapter(context);
            mAdapter.setOnItemClickListener(this);

            RecyclerView recyclerView = findViewById(R.id.rv_room_close_list);
            // The grid layout and the adapter are attached only if the lookup found the list view.
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new GridLayoutManager(context,4));
                recyclerView.setAdapter(mAdapter);
            }
        }


        /**
         * 设置列表数据
         */
        public Builder setListData(List data) {
            // The raw List goes straight to the adapter. Its entries must be ShareEntity, since
            // onBindView reads them that way.
            mAdapter.setData(data);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }


        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Dismisses first, then reports the position. mListener is read without a check, so a
            // listener has to be set before any item can be tapped.
            dismiss();
            mListener.onSelected(position);
        }
    }

}
