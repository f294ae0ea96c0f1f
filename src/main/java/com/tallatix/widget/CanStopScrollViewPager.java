/*
 * ViewPager whose swiping can be switched off. While canScroll is false, both touch hooks return
 * false, so it neither takes touches from its pages nor consumes its own.
 */
package com.tallatix.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CanStopScrollViewPager extends ViewPager {
    /**
     * Starts false, so paging by touch stays off until setStopSccroll(true) is called.
     */
    private boolean canScroll = false;

    public CanStopScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public CanStopScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStopSccroll(boolean canScroll){
        this.canScroll = canScroll;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll?super.onTouchEvent(ev):canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll?super.onInterceptTouchEvent(ev):canScroll;
    }
}
