/*
 * Custom view that draws a filled disc, a full ring around its edge, a centred line of text and,
 * once a maximum is set, a progress arc that starts at twelve o'clock and sweeps clockwise. init
 * reads colours, widths and the text from the CircleProgressBar styleable with resource defaults,
 * and builds one paint per layer. onDraw recomputes the geometry from the current size on every
 * pass. Callers set the maximum first, then push progress through updateProgress on the UI thread
 * or updateProgressNotInUI from other threads.
 */
package com.tallatix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import livepix.fun.lwp.bluediamondbutterfly.R;

public class CircleProgressBar extends View {

    private static final String TAG = "CircleProgressBar";
    private Paint mPaint;
    private Paint mStrokePaint;
    private Paint mProgressPaint;
    private Paint textPaint;

    private int progress_inner;
    private int progress_color;
    private int stroke_color;
    private float strokeWidth;
    private float progressWidth;
    private CharSequence text;
    private int textColor;
    private float textSize;

    private long maxProgress = 0;
    private long progress = 0;
    private RectF strokeOvel;
    private RectF progressOvel;

    /**
     * Centre and disc radius, rewritten on every onDraw. setRectFPosition reads x and y, so it
     * must run after they are set.
     */
    private float x;
    private float y;
    private float radio;

    /**
     * With no attributes, every value takes its default and the text is empty.
     */
    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Every attribute is read before the recycle at the end; the array cannot be used after
        // that.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        // A missing text attribute gives an empty text.
        text = typedArray.getText(R.styleable.CircleProgressBar_cpb_text);
        if (text == null) {
            text = "";
        }
        Log.d(TAG,text.toString());
        textColor = typedArray.getColor(R.styleable.CircleProgressBar_cpb_textColor, getResources().getColor(R.color.fontWhite));
        textSize = typedArray.getDimension(R.styleable.CircleProgressBar_cpb_textSize,getResources().getDimension(R.dimen.fontSizeTitle));
        Log.d(TAG,"textSize = "+ textSize);
        // Width defaults are 0 for the outer ring and 1 for the progress arc, in pixels.
        strokeWidth = typedArray.getDimension(R.styleable.CircleProgressBar_cpb_strokeWidth,0);
        progressWidth = typedArray.getDimension(R.styleable.CircleProgressBar_cpb_progressWidth,1);

        Log.i(TAG,"strok = "+strokeWidth);
        Log.i(TAG,"progressWidth = "+progressWidth);

        progress_inner = typedArray.getColor(R.styleable.CircleProgressBar_cpb_innerColor, getResources().getColor(R.color.progressBar_inner));
        progress_color = typedArray.getColor(R.styleable.CircleProgressBar_cpb_progressColor, getResources().getColor(R.color.arc_blue));
        stroke_color = typedArray.getColor(R.styleable.CircleProgressBar_cpb_strokeColor, getResources().getColor(R.color.stroke_color));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(progress_inner);
        mPaint.setStyle(Paint.Style.FILL);

        mStrokePaint=new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(stroke_color);
        mStrokePaint.setStrokeWidth(strokeWidth);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setColor(progress_color);
        mProgressPaint.setStrokeWidth(progressWidth);

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT);
        strokeOvel = new RectF();
        progressOvel = new RectF();

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        Log.i(TAG,"w::"+width);
        Log.i(TAG,"h::"+height);
        Log.i(TAG,"mw::"+getMeasuredWidth());

        // The square's side is the shorter edge. With width 200 and height 150 it is 150, and the
        // drawing sits in the left 150 by 150 square, because the centre is taken as size / 2 on
        // both axes.
        int size = width;
        if (width != height) {
            size = Math.min(width,height);
        }

        Log.i(TAG,"size = "+width);

        // size / 2 is integer division, so a side of 151 puts the centre at 75.
        x = y = size / 2;
        // A side of 150 with progress width 2 and stroke width 4 gives 75 - 2 - 4 = 69. That is
        // the same radius as the rect built by setRectFPosition, so the ring is stroked along the
        // disc's edge.
        radio =  size / 2 - progressWidth - strokeWidth;

        Log.i(TAG,"x = "+x);
        Log.i(TAG,"y = "+y);
        Log.i(TAG,"r = "+radio);

        canvas.drawCircle(x, y, radio,mPaint);

        // Both rects are inset from the square of side 2 * x, so the arcs are circles centred on
        // x, y.
        setRectFPosition(strokeOvel,strokeWidth,progressWidth);
        setRectFPosition(progressOvel,strokeWidth,progressWidth);

        //左上角坐标x ： 和 y 一样  ，
        canvas.drawArc(strokeOvel,-90,360,false,mStrokePaint);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        float top = fontMetrics.top;
        float ascent = fontMetrics.bottom;
        // Places the baseline so that the text's box, from top to bottom, is centred on y: with
        // top -40 and bottom 10, the baseline is y + 15.
        int textY = (int) (y - top/2-ascent/2);

        canvas.drawText(text.toString(),x,textY ,textPaint);

        // With no maximum set, only the disc, the ring and the text appear, and no sweep is
        // divided by zero.
        if (maxProgress == 0) {
            return;
        }
        // The sweep is the fraction of 360: progress 30 of 120 gives 90 degrees. The same arc is
        // drawn with the ring paint and then with the progress paint on top.
        canvas.drawArc(strokeOvel,-90, (float) progress / maxProgress * 360,false,mStrokePaint);
        canvas.drawArc(strokeOvel,-90, (float) progress / maxProgress * 360,false,mProgressPaint);
    }


    public void setMaxProgress(long max){
        // Only stored; the new sweep shows on the next redraw, for example after updateProgress.
        maxProgress = max;
    }

    public void updateProgress(long pro) {
        progress = pro;
        // invalidate must be called on the UI thread; updateProgressNotInUI uses postInvalidate
        // for other threads.
        invalidate();
    }

    public void updateProgressNotInUI(int pro){
        progress = pro;
        postInvalidate();
    }

    /**
     * Leaves the text as read from the cpb_text attribute.
     */
    public void setText(String str) {

    }

    /**
     * Insets every side of the circle's square by stroke + progress. For example, a 200 by 150
     * view with 4 and 2 gives left 6 and right 144.
     */
    private void setRectFPosition(RectF rectF,float stroke,float progress) {
        rectF.left = rectF.top = stroke +progress;
        rectF.right = 2 * x - progress - stroke;
        rectF.bottom = 2 * y - progress -stroke;
    }
}
