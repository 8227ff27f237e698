// Stand-in for the AndroidProject template base module (com.hjq.base): a RecyclerView adapter whose
// inner ViewHolders inflate their own layout, with item, child and long click listeners.
package com.hjq.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds rows whose holders, built as inner classes, inflate their layout into the RecyclerView the
 * adapter is attached to (or into no parent before that). Each bind first wires the listeners
 * registered so far onto the row (item click, long click, and each registered child id found in
 * the row), then calls onBindView; listeners added later only reach a row when it is bound again.
 * A click reads the layout position, drops it when negative, and passes the RecyclerView, view and
 * position to the listener matched to that view.
 */
public abstract class BaseAdapter<VH extends BaseAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    private RecyclerView mRecyclerView;

    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    private SparseArray<OnChildClickListener> mChildClickListeners;

    public BaseAdapter(Context context) {
        mContext = context;
        if (mContext == null) {
            throw new IllegalArgumentException("The context cannot be null");
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bindListeners();
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public String getString(int id) {
        return mContext.getString(id);
    }

    public String getString(int id, Object... formatArgs) {
        return mContext.getString(id, formatArgs);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(mContext, id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public void setOnChildClickListener(int id, OnChildClickListener listener) {
        if (mChildClickListeners == null) {
            mChildClickListeners = new SparseArray<>();
        }
        mChildClickListeners.put(id, listener);
    }

    /**
     * Holds the generic lookup outside the generic adapter, so that view holders extending the raw
     * BaseAdapter.ViewHolder still get a typed findViewById.
     */
    public abstract static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemViewHolder(View itemView) {
            super(itemView);
        }

        public <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }
    }

    public abstract class ViewHolder extends ItemViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        /** Inflates the layout into the adapter's RecyclerView (not attached). */
        public ViewHolder(int id) {
            super(LayoutInflater.from(getContext()).inflate(id, mRecyclerView, false));
        }

        public abstract void onBindView(int position);

        void bindListeners() {
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            if (mItemLongClickListener != null) {
                itemView.setOnLongClickListener(this);
            }
            if (mChildClickListeners != null) {
                for (int i = 0; i < mChildClickListeners.size(); i++) {
                    View child = findViewById(mChildClickListeners.keyAt(i));
                    if (child != null) {
                        child.setOnClickListener(this);
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            int position = getLayoutPosition();
            if (position < 0) {
                return;
            }
            if (view == itemView) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, view, position);
                }
                return;
            }
            if (mChildClickListeners != null) {
                OnChildClickListener listener = mChildClickListeners.get(view.getId());
                if (listener != null) {
                    listener.onChildClick(mRecyclerView, view, position);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getLayoutPosition();
            if (position < 0 || view != itemView || mItemLongClickListener == null) {
                return false;
            }
            return mItemLongClickListener.onItemLongClick(mRecyclerView, view, position);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnChildClickListener {

        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }

    public interface OnItemLongClickListener {

        boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position);
    }
}
