// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter):
// a RecyclerView adapter that inflates layoutResId for every item of its data list and hands each
// item to convert() for binding. Header and footer views sit before and after the data rows; listener
// positions are positions in the data list.
package com.chad.library.adapter.base;


import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final long LOAD_ANIMATION_DURATION = 300;
    private static final int HEADER_VIEW_TYPE = 0x10000;
    private static final int FOOTER_VIEW_TYPE = 0x20000;

    /** The context of the RecyclerView the rows are inflated into; set once the first row is made. */
    protected Context mContext;

    private final int mLayoutResId;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildLongClickListener mOnItemChildLongClickListener;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private List<T> mData;
    private boolean mOpenAnimationEnable;
    /** Highest position that has already run the load animation; each item animates once. */
    private int mLastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    /** Binds one item of the data list to its row. */
    protected abstract void convert(K helper, T item);

    /** Replaces the whole list; null leaves the adapter empty. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /** Appends items to the end of the list. */
    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(mHeaderViews.size() + start, newData.size());
    }

    /** Replaces the items, keeping the adapter's own list (copied first, so data may be that list). */
    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            List<T> copy = data == null ? new ArrayList<>() : new ArrayList<>(data);
            mData.clear();
            mData.addAll(copy);
        }
        notifyDataSetChanged();
    }

    /** Adds a view shown above the data rows; returns its index among the headers. */
    public int addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
        return mHeaderViews.size() - 1;
    }

    /** Adds a view shown below the data rows; returns its index among the footers. */
    public int addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
        return mFooterViews.size() - 1;
    }

    public int getHeaderLayoutCount() {
        // Counts header views, each of which is its own row here; the real adapter puts every
        // header into one layout row and returns only 0 or 1. Listener positions come out the same
        // either way, because each one subtracts this count.
        return mHeaderViews.size();
    }

    public List<T> getData() {
        return mData;
    }

    /** The item at position, or null when there is none. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Called with the position when a row is tapped. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Called when a child view registered with BaseViewHolder.addOnClickListener is tapped. */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /** Called when a child view registered with BaseViewHolder.addOnLongClickListener is long-pressed. */
    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return mOnItemChildLongClickListener;
    }

    /** Rows fade in the first time they are shown. */
    public void openLoadAnimation() {
        mOpenAnimationEnable = true;
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mData.size() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return HEADER_VIEW_TYPE + position;
        }
        int footer = position - mHeaderViews.size() - mData.size();
        return footer >= 0 ? FOOTER_VIEW_TYPE + footer : 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType >= HEADER_VIEW_TYPE) {
            View fixed = viewType >= FOOTER_VIEW_TYPE ? mFooterViews.get(viewType - FOOTER_VIEW_TYPE)
                    : mHeaderViews.get(viewType - HEADER_VIEW_TYPE);
            if (fixed.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            fixed.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return createBaseViewHolder(fixed);
        }
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        K holder = createBaseViewHolder(view);
        holder.setAdapter(this);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(this, v, position - mHeaderViews.size());
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return mOnItemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemLongClickListener.onItemLongClick(this, v, position - mHeaderViews.size());
        });
        return holder;
    }

    /** Every adapter of the project uses BaseViewHolder itself as K. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Always builds a plain BaseViewHolder, while the real adapter creates the K subclass by
        // reflection. An adapter declaring its own holder subclass as K would fail here with a
        // ClassCastException once the holder is used as K.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int index = position - mHeaderViews.size();
        if (index >= 0 && index < mData.size()) {
            convert(holder, mData.get(index));
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // Header and footer rows fade in too here, while the real adapter animates only data rows.
        if (mOpenAnimationEnable && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f)
                    .setDuration(LOAD_ANIMATION_DURATION)
                    .start();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    private OnItemLongClickListener mOnItemLongClickListener;

    /** Called with the position when a row is long-pressed. */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }
}
