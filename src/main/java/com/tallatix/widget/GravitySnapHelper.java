/*
 * A snap helper for horizontal linear lists: findSnapView picks the item to settle on and
 * calculateDistanceToFinalSnap says how far to scroll to align it with the chosen edge. Vertical
 * lists and other layout managers fall back to LinearSnapHelper's centre snapping.
 */
package com.tallatix.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * Settles a horizontal list with its first (START) or last (END) visible item at that edge, or,
 * when less than half of that item shows, with its neighbour inside the list.
 */
public class GravitySnapHelper extends LinearSnapHelper {
    private final int gravity;

    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        if (!layoutManager.canScrollHorizontally()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        int[] out = new int[2];
        if (gravity == Gravity.START) {
            // Gap between the item's decorated start and the padded start edge; e.g. an item at 40
            // with padding 16 gives 24, and a positive value moves the item toward the edge.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        } else {
            // Any gravity other than START is treated as END.
            out[0] = helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int position = gravity == Gravity.START
                ? linearLayoutManager.findFirstVisibleItemPosition()
                : linearLayoutManager.findLastVisibleItemPosition();
        // An empty or not yet laid out list has nothing to snap to.
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        View view = linearLayoutManager.findViewByPosition(position);
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        // Pixels of the edge item inside the padded area; e.g. for START, an item ending at 80
        // with start padding 0 shows 80.
        int shown = gravity == Gravity.START
                ? helper.getDecoratedEnd(view) - helper.getStartAfterPadding()
                : helper.getEndAfterPadding() - helper.getDecoratedStart(view);
        View inner = linearLayoutManager.findViewByPosition(gravity == Gravity.START ? position + 1 : position - 1);
        // Less than half visible: 80 shown of 200 gives 160 < 200, so the neighbour wins. At the
        // list's end there is no neighbour and the edge item stays.
        if (inner != null && shown * 2 < helper.getDecoratedMeasurement(view)) {
            return inner;
        }
        return view;
    }
}
