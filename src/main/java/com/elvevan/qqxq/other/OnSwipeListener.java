package com.elvevan.qqxq.other;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callbacks for swipe-to-dismiss on a RecyclerView item, typed by the item data.
 */
public interface OnSwipeListener<T> {
        /**
         * 拖拽的时候
         *
         * @param viewHolder viewHolder
         * @param xOffset 偏移量
         * @param pos 索引
         */
         void onSwiping(RecyclerView.ViewHolder viewHolder, float xOffset, int pos);

        /**
         * 侧滑完成的时候
         *
         * @param viewHolder
         * @param data
         * @param position
         */
         void onSwiped(RecyclerView.ViewHolder viewHolder, T data, int position);

        /**
         * 侧滑清除的时候
         */
         void onSwipedClear();
    }
