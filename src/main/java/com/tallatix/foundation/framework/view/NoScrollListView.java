/*
 * Makes a ListView measure as tall as all of its rows need, so every row is laid out and scrolling
 * is left to an enclosing container.
 */
package com.tallatix.foundation.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 
 * ListView without scrolling.
 * 
 */
public final class NoScrollListView extends ListView {
    public NoScrollListView(final Context context) {
        super(context);
    }

    public NoScrollListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so shifting right by two gives the
        // largest size that still fits in the spec.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
