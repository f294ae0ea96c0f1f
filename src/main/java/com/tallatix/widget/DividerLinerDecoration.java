/*
 * Adds a gap of width pixels to the right of every item under a LinearLayoutManager, the last item
 * included; any other layout manager gets no offsets.
 */
package com.tallatix.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerLinerDecoration extends RecyclerView.ItemDecoration {
    private int width;
    public DividerLinerDecoration(int width) {
        this.width = width;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids get the gap too.
        if (layoutManager instanceof LinearLayoutManager){
            outRect.set(0,0,width,0);
        }


    }
}
