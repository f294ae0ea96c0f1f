/*
 * Draws a circle stroke that sweeps in over 60 frames and then a two-stroke tick, redrawing itself
 * every 10 ms until the tick is complete. The frame counter and the line endpoints live in fields,
 * so each onDraw call moves the animation forward one frame. When the tick finishes, a panel set
 * through setAnimView grows to a height that depends on the content line count, and a second view
 * shrinks to zero. The listener is notified on every draw from frame 60 onward.
 */
package com.tallatix.ad.appsuccess;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tallatix.util.DensityUtil;

import livepix.fun.lwp.bluediamondbutterfly.R;

public class DrawHookView extends View {

    private int contentTextLineNum = 1;
    private View animImg;
    /**
     * Stays true while frames remain, and each draw then schedules the next one; it goes false
     * once the tick's second stroke reaches its end.
     */
    private boolean haveChange = true;
    private boolean isOpen = false;
    private View animLLy;
    private int line1_x = 0;
    private int line1_y = 0;
    private int line2_x = 0;
    private int line2_y = 0;
    /**
     * Counts onDraw calls. Each call adds 6 degrees of arc, so the circle closes at 60.
     */
    private int process = 0;

    private Context context;

    public DrawHookView(Context context) {
        super(context);
        this.context = context;
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DrawHookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @TargetApi(11)
    private ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(550);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        animator.start();
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        process++;

        Paint p = new Paint();
        p.setColor(getResources().getColor(R.color.arc_blue));
        p.setStrokeWidth(DensityUtil.dip2px(context, 2));
        p.setStyle(Paint.Style.STROKE);
        p.setAntiAlias(true);

        // Centre and radius come from the width alone, so the circle sits at (w/2, w/2); for w =
        // 180 the radius is 85 and the tick starts at (50, 90).
        int strartPointX = getWidth() / 2 - getWidth() * 2 / 9;
        int startPointY = getWidth() / 2;
        int raduis = getWidth() / 2 - 5;
        RectF oval = new RectF(getWidth() / 2 - raduis - 1, getWidth() / 2 - raduis - 1, getWidth() / 2 + raduis + 1,
                getWidth() / 2 + raduis + 1);
        // Integer maths gives a sweep of -6 times the frame count, counter-clockwise from 235
        // degrees, so it reaches -360 at frame 60.
        canvas.drawArc(oval, 235, process * -360 / 60, false, p);

        if (process >= 60) {
            // The first stroke grows one unit per frame, with units being radius/24. It reaches 8
            // on the eighth tick frame, and the block below then pushes it to 9.
            if (line1_x <= 8) {
                line1_x++;
                line1_y++;
            }
            canvas.drawLine(strartPointX, startPointY, (float) (strartPointX + line1_x / 24.0 * raduis),
                    (float) (startPointY + line1_y / 24.0 * raduis), p);
            // This runs once and copies the first stroke's end into the second stroke's start at
            // (8, 8).
            if (line1_x == 8) {
                line2_x = line1_x;
                line2_y = line1_y;
                line1_x++;
                line1_y++;
            }
            // Each frame the second stroke moves one unit right and one unit up, from (8, 8) until
            // x reaches 25 with y at -9.
            if (line1_x >= 8 && line2_x <= 24) {
                line2_x++;
                line2_y--;
            }
            if (line2_x == 25) {
                // The panel opens once; later redraws leave its height alone.
                if (animLLy != null && !isOpen) {
                    if (Build.VERSION.SDK_INT >= 11) {
                        // The target is 275 + 10 per line in dp; for one line that is 285 dp.
                        createHeightAnimator(animLLy, 0, DensityUtil.dip2px(context, 275 + contentTextLineNum * 10));
                        createHeightAnimator(animImg, animImg.getHeight(), 0);
                    }
                    isOpen = true;
                }

                haveChange = false;
            }
            canvas.drawLine((float) (strartPointX + line1_x * raduis / 24.0 - 1),
                    (float) (startPointY + line1_y * raduis / 24.0), (float) (strartPointX + line2_x / 24.0 * raduis),
                    (float) (startPointY + line2_y / 24.0 * raduis), p);
        }

        if (haveChange) {
            postInvalidateDelayed(10);
        }

        // This runs on every draw from frame 60 on, not only once.
        if (process >= 60 && listener != null) {
            listener.loadFinish();
        }
    }

    public void setAnimView(View animLLy, View animImg) {
        this.animLLy = animLLy;
        this.animImg = animImg;
    }

    /**
     * When the panel is already open, it animates from its current height to the new target.
     * Before opening, only the stored count changes.
     */
    public void setContentTextLineNum(int lineNum) {
        if (contentTextLineNum != lineNum) {
            contentTextLineNum = lineNum;
            if (isOpen) {
                createHeightAnimator(animLLy, animLLy.getHeight(),
                        DensityUtil.dip2px(context, 275 + contentTextLineNum * 10));
            }
        }
    }

    private LoadListener listener;

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public interface LoadListener {
        void loadFinish();
    }
}
