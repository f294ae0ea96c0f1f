/*
 * Grid spacing decoration: every item gets a top gap of space, and under a GridLayoutManager,
 * items also get side gaps that depend on how many spans they take.
 */
package com.tallatix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private int space;   //线的宽
    /**
     * The last-column test uses this count, not the layout manager's span count.
     */
    private int cloumnCount;

    /**
     * @param context
     * @param space
     * @param count   列数
     */
    public DividerGridItemDecoration(Context context, int space, int count) {
        this.space = space;
        this.cloumnCount = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();

            int spanSize = lookup.getSpanSize(position);
            int targetSpanSize = gridLayoutManager.getSpanCount();
            if (spanSize == 2) {
                // items spanning two columns get space on both sides
                outRect.left = space;
                outRect.right = space;
                // Only a two-span item at position 0 loses its top gap.
                if (position == 0) {
                    outRect.top = 0;
                }
            } else if (spanSize == 1) {
                int spanIndex = lookup.getSpanIndex(position, targetSpanSize);

                outRect.left = space;

                // The right gap is added only in the last column: with cloumnCount 3, span indexes
                // 0 and 1 get only a left gap, and index 2 gets both.
                if ((spanIndex + 1) % cloumnCount == 0) {
                    outRect.right = space;
                }
            }
        }
    }
}
