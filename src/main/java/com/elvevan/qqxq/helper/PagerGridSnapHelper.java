/*
 * Turns the offset and fling velocity reported by PagerGridLayoutManager into page-aligned snap
 * targets for the RecyclerView SnapHelper machinery. findSnapView and findTargetSnapPosition both
 * map a page index to the first adapter position on that page, which is the page times
 * getItemsPerPage. calculateDistanceToFinalSnap then asks the manager how far away that position's
 * page is. Any other layout manager gets no snap view, NO_POSITION and a zero distance.
 */
package com.elvevan.qqxq.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Makes a RecyclerView laid out by PagerGridLayoutManager stop on whole pages: a fling moves
 * one page in its direction, a slow drag settles on the nearest page.
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Only the axis that matches getOrientation receives distanceToPage's result and the other
        // stays 0, so a non-pager manager gets {0, 0}.
        int[] out = new int[2];
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
            int distance = manager.distanceToPage(manager.getPosition(targetView));
            out[manager.getOrientation() == PagerGridLayoutManager.HORIZONTAL ? 0 : 1] = distance;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int size = manager.getPageSize();
        if (size <= 0 || manager.getItemCount() == 0) {
            return null;
        }
        // Adding half a page rounds to the nearest page: getOffset 1500 with page size 1000 gives
        // (1500 + 500) / 1000 = 2, while 1400 gives 1.
        int page = (manager.getOffset() + size / 2) / size;
        // Clamping keeps a page start past the end on the last item; findViewByPosition gives null
        // when that item is not laid out.
        return manager.findViewByPosition(Math.min(manager.getItemCount() - 1, page * manager.getItemsPerPage()));
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int size = manager.getPageSize();
        if (size <= 0 || manager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        int velocity = manager.getOrientation() == PagerGridLayoutManager.HORIZONTAL ? velocityX : velocityY;
        // Integer division gives the page the offset is in, and a positive velocity adds one:
        // offset 1200 with size 1000 targets page 2 on a forward fling and page 1 on a backward
        // one or on zero.
        int page = manager.getOffset() / size + (velocity > 0 ? 1 : 0);
        int position = page * manager.getItemsPerPage();
        // The result is clamped to 0..itemCount-1, so the start of a page beyond the data lands on
        // the last item.
        return Math.max(0, Math.min(manager.getItemCount() - 1, position));
    }
}
