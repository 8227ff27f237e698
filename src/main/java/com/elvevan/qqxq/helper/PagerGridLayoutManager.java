/*
 * Places items on a grid of equal cells, one page at a time, and scrolls by moving a single pixel
 * offset along the paging direction. onLayoutChildren and every scroll call fill, which lays out
 * only the pages overlapping the current offset. They then call notifyPages, which reports the
 * page count and the current page to the listener when either changes. Each cell is the inner
 * width divided by the column count and the inner height divided by the row count, so a page
 * exactly fills the view.
 */
package com.elvevan.qqxq.helper;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows × columns, filled row by row, the pages side by side
 * (horizontal) or one below the other (vertical). Use with PagerGridSnapHelper so a swipe stops
 * on a page boundary.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int mRows;
    private final int mColumns;
    private final int mOrientation;
    /**
     * Pixels scrolled from the start of the first page, kept between 0 and maxOffset.
     */
    private int mOffset;
    /**
     * Last values sent to the listener. -1 means nothing has been sent yet, so the first
     * notifyPages always reports both.
     */
    private int mPageCount = -1;
    private int mPageIndex = -1;
    private PageListener mPageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // Rows and columns are clamped to at least 1, so the items-per-page divisor is never zero.
        mRows = Math.max(1, rows);
        mColumns = Math.max(1, columns);
        mOrientation = orientation;
    }

    public void setPageListener(PageListener listener) {
        mPageListener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int pageSize() {
        return mOrientation == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int pageCount() {
        int perPage = mRows * mColumns;
        // Ceiling division: 7 items on a 2 × 2 grid give (7 + 3) / 4 = 2 pages, and 0 items give 0
        // pages.
        return (getItemCount() + perPage - 1) / perPage;
    }

    private int maxOffset() {
        // The offset at which the last page starts. It is clamped to 0, so a single page, or no
        // items at all, cannot scroll.
        return Math.max(0, (pageCount() - 1) * pageSize());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            notifyPages();
            return;
        }
        // Re-clamps the offset because items may have been removed, or the view resized, since the
        // last layout.
        mOffset = Math.min(mOffset, maxOffset());
        fill(recycler);
        notifyPages();
    }

    /** Lays out the items of the pages that show at the current offset. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Integer division, so a remainder of fewer pixels than the column or row count stays
        // blank at the far edge of each page.
        int itemWidth = width / mColumns;
        int itemHeight = height / mRows;
        int perPage = mRows * mColumns;
        int size = pageSize();
        // Before the view has a size there is nothing to place, and returning here also avoids
        // dividing by zero below.
        if (size <= 0) {
            return;
        }
        int firstPage = mOffset / size;
        // Only pages overlapping the viewport are laid out, and lastPage is clamped to the final
        // page. For example, with size 1000 and offset 1500, pages 1 and 2 are shown.
        int lastPage = Math.min(pageCount() - 1, (mOffset + size - 1) / size);
        for (int position = firstPage * perPage; position < Math.min(getItemCount(), (lastPage + 1) * perPage); position++) {
            int page = position / perPage;
            int index = position % perPage;
            int left = getPaddingLeft() + index % mColumns * itemWidth;
            int top = getPaddingTop() + index / mColumns * itemHeight;
            if (mOrientation == HORIZONTAL) {
                // Shifts each page by its start minus the offset, so the page at the offset lands
                // at the padding edge.
                left += page * size - mOffset;
            } else {
                top += page * size - mOffset;
            }
            View view = recycler.getViewForPosition(position);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
        // Recycles views that were detached at the start but not reused. The loop runs over an
        // array copy because recycleView removes entries from the scrap list.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // Clamps to the scroll range and returns only the distance actually moved, so RecyclerView
        // can tell when an edge is reached. For example, offset 900, max 1000 and delta 300 move
        // by 100.
        int target = Math.max(0, Math.min(maxOffset(), mOffset + delta));
        int consumed = target - mOffset;
        mOffset = target;
        fill(recycler);
        notifyPages();
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        int size = pageSize();
        // Jumps to the start of the page holding the position. With 4 items per page and size
        // 1000, position 9 is on page 2, giving offset 2000, which is then clamped to maxOffset.
        mOffset = size <= 0 ? 0 : Math.min(maxOffset(), position / (mRows * mColumns) * size);
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Jumps without animation, through the same path as scrollToPosition.
        scrollToPosition(position);
    }

    /** How far (in pixels along the paging direction) the page holding position is from view. */
    int distanceToPage(int position) {
        // Positive means the page lies further along, negative means it lies back. For example,
        // position 5 with four items per page, size 1000 and offset 0 gives 1000.
        return position / (mRows * mColumns) * pageSize() - mOffset;
    }

    int getOffset() {
        return mOffset;
    }

    int getPageSize() {
        return pageSize();
    }

    int getItemsPerPage() {
        return mRows * mColumns;
    }

    int getOrientation() {
        return mOrientation;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int distance = distanceToPage(targetPosition);
        // Only the sign is kept, giving the direction a smooth scroller should move, or 0 when
        // already at the page start.
        float direction = Math.signum(distance);
        return mOrientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    private void notifyPages() {
        if (mPageListener == null) {
            return;
        }
        int count = pageCount();
        if (count != mPageCount) {
            mPageCount = count;
            mPageListener.onPageSizeChanged(count);
        }
        int size = pageSize();
        // Rounds to the nearest page. With size 1000, offset 1499 selects page 1 and offset 1500
        // selects page 2.
        int index = size <= 0 ? 0 : (mOffset + size / 2) / size;
        if (index != mPageIndex) {
            mPageIndex = index;
            mPageListener.onPageSelect(index);
        }
    }

    public interface PageListener {

        /** The number of pages changed. */
        void onPageSizeChanged(int pageSize);

        /** The page mostly in view changed. */
        void onPageSelect(int pageIndex);
    }
}
