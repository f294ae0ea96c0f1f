/*
 * Turns each fling on a Gallery into a single one-item step by replaying it as a directional key
 * press instead of a momentum scroll.
 */
package com.tallatix.foundation.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public final class OneShotGallery extends Gallery {
    public OneShotGallery(final Context context) {
        super(context);
    }

    public OneShotGallery(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public OneShotGallery(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A fling toward the right sends DPAD_LEFT, which moves to the previous item, and any other
     * fling sends DPAD_RIGHT. super.onFling is never called, so no momentum scroll happens.
     */
    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // Moves by a single item per fling.
        onKeyDown(isRightFling(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    /**
     * e1 is where the gesture started and e2 where it ended. Equal x positions count as a left
     * fling.
     */
    private boolean isRightFling(final MotionEvent e1, final MotionEvent e2) {
        return e2.getX() > e1.getX();
    }
}
