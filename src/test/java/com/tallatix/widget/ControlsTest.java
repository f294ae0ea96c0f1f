/*
 * Checks custom views and widgets in isolation, each built on the Robolectric application unless a
 * window is needed. Views are given attributes, measured, laid out and drawn onto bitmap canvases
 * directly, and their private state is read by reflection. The RecyclerView helpers at the end
 * build a laid-out list of five 100 by 100 items, so item decorations can be asked for the offsets
 * of real positions.
 */
package com.tallatix.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallatix.AppTest;
import com.tallatix.ad.appsuccess.DrawHookView;
import com.tallatix.ad.exit.ExitPushDialog;
import com.tallatix.foundation.framework.view.NoScrollListView;
import com.tallatix.foundation.framework.view.OneShotGallery;
import com.tallatix.util.DensityUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import livepix.fun.lwp.bluediamondbutterfly.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ControlsTest extends AppTest {

    @Test
    public void circleProgressBarReadsItsAttributes() {
        // Each attribute gets a literal value, and px dimensions turn into the same number of
        // pixels at any density.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cpb_innerColor, "#ff112233")
                .addAttribute(R.attr.cpb_progressColor, "#ff445566")
                .addAttribute(R.attr.cpb_progressWidth, "6px")
                .addAttribute(R.attr.cpb_strokeColor, "#ff778899")
                .addAttribute(R.attr.cpb_strokeWidth, "3px")
                .addAttribute(R.attr.cpb_text, "42%")
                .addAttribute(R.attr.cpb_textColor, "#ff000000")
                .addAttribute(R.attr.cpb_textSize, "20px")
                .build();
        CircleProgressBar bar = new CircleProgressBar(RuntimeEnvironment.getApplication(), attrs);

        // The parsed values land in private fields, read here by reflection, and must equal the
        // colours and sizes given above.
        assertEquals(Color.parseColor("#ff112233"), (int) ReflectionHelpers.getField(bar, "progress_inner"));
        assertEquals(Color.parseColor("#ff445566"), (int) ReflectionHelpers.getField(bar, "progress_color"));
        assertEquals(6f, ReflectionHelpers.getField(bar, "progressWidth"), 0f);
        assertEquals(Color.parseColor("#ff778899"), (int) ReflectionHelpers.getField(bar, "stroke_color"));
        assertEquals(3f, ReflectionHelpers.getField(bar, "strokeWidth"), 0f);
        assertEquals("42%", ReflectionHelpers.getField(bar, "text").toString());
        assertEquals(Color.BLACK, (int) ReflectionHelpers.getField(bar, "textColor"));
        assertEquals(20f, ReflectionHelpers.getField(bar, "textSize"), 0f);

        // Without attributes the bar uses its defaults, and drawing it at 100 by 100 must not
        // throw.
        CircleProgressBar plain = new CircleProgressBar(RuntimeEnvironment.getApplication());
        plain.layout(0, 0, 100, 100);
        plain.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void drawHookViewFinishesOnTheSixtiethFrameAndOpensItsPanelOnce() {
        DrawHookView hook = new DrawHookView(RuntimeEnvironment.getApplication());
        View panel = new View(RuntimeEnvironment.getApplication());
        // The panel starts at height 0, so opening it shows up as its new height.
        panel.setLayoutParams(new ViewGroup.LayoutParams(10, 0));
        View image = new View(RuntimeEnvironment.getApplication());
        image.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        hook.setAnimView(panel, image);
        final int[] finished = new int[1];
        hook.setListener(new DrawHookView.LoadListener() {
            @Override
            public void loadFinish() {
                finished[0]++;
            }
        });
        hook.layout(0, 0, 180, 180);
        Canvas canvas = new Canvas(Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888));
        // Draws 59 frames; loading is not yet complete, so the listener has not fired.
        for (int frame = 1; frame < 60; frame++) {
            hook.draw(canvas);
        }
        assertEquals(0, finished[0]);
        // The 60th draw ends loading and calls loadFinish exactly once.
        hook.draw(canvas);
        assertEquals(1, finished[0]);

        // the check mark completes on frame 83, which opens the panel
        for (int frame = 61; frame <= 83; frame++) {
            hook.draw(canvas);
        }
        // Runs the work the main looper has due within one second, after which the panel must be
        // open.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The open height is 285 dp converted to pixels for the current density.
        int open = DensityUtil.dip2px(RuntimeEnvironment.getApplication(), 285);
        assertEquals(open, panel.getLayoutParams().height);
        // A further frame after completion must not change the height again, so the panel opens
        // only once.
        hook.draw(canvas);
        assertEquals(open, panel.getLayoutParams().height);
    }

    @Test
    public void exitPushDialogIsATranslucent250dpDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExitPushDialog dialog = new ExitPushDialog(activity);
        // Size and style are read from the window only after show().
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(DensityUtil.dip2px(activity, 250), params.height);
        assertEquals(DensityUtil.dip2px(activity, 320), params.width);
        assertTrue(dialog.getWindow().getWindowStyle().getBoolean(android.R.styleable.Window_windowIsTranslucent, false));
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        // The first child of the dialog's layout is expected to be a TextView; a red channel below
        // 0x80 stands for dark text.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue("dark text on the white layout", Color.red(text.getCurrentTextColor()) < 0x80);
        dialog.dismiss();
    }

    @Test
    public void touchRules() {
        CanStopScrollViewPager pager = new CanStopScrollViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // A single ACTION_DOWN at (1, 1) is reused for every check below.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0);
        // While scrolling is allowed, the pager neither consumes nor intercepts the down. Once
        // setStopSccroll(true) is set, onTouchEvent returns true and the touch is swallowed.
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));
        pager.setStopSccroll(true);
        assertTrue(pager.onTouchEvent(down));

        ClickRelativeLayout layout = new ClickRelativeLayout(RuntimeEnvironment.getApplication());
        // ClickRelativeLayout takes the down itself, keeping it from its children.
        assertTrue(layout.onInterceptTouchEvent(down));
    }

    @Test
    public void noScrollListViewIsAsTallAsAllItsRows() {
        NoScrollListView list = new NoScrollListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                Collections.nCopies(30, "row")));
        // The list is offered at most 100 px of height yet must measure at least as tall as all 30
        // rows, so it does not hold to the AT_MOST limit.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        View row = list.getAdapter().getView(0, null, list);
        // One row measured at the same width with unbounded height gives the per-row height used
        // in the bound.
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);

        assertTrue(list.getMeasuredHeight() >= 30 * row.getMeasuredHeight());
    }

    @Test
    public void oneShotGalleryConsumesEveryFling() {
        OneShotGallery gallery = new OneShotGallery(RuntimeEnvironment.getApplication());
        gallery.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        MotionEvent left = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 50, 0);
        MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 50, 0);

        // Both directions return true, so a fling is reported as handled either way.
        assertTrue(gallery.onFling(left, right, 5000, 0));
        assertTrue(gallery.onFling(right, left, -5000, 0));
    }

    @Test
    public void dividerDecorationsSpaceTheirItems() {
        RecyclerView grid = list(new GridLayoutManager(RuntimeEnvironment.getApplication(), 2));
        final GridLayoutManager layoutManager = (GridLayoutManager) grid.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Item 0 spans both columns as a full-width header, so items 1 and 2 share the
                // next row.
                return position == 0 ? 2 : 1;
            }
        });
        grid.layout(0, 0, 400, 2000);
        DividerGridItemDecoration gridDecoration = new DividerGridItemDecoration(RuntimeEnvironment.getApplication(), 10, 2);
        // With spacing 10 and two spans, the header gets 10 on each side and none on top. The next
        // row's left item gets 10 left and top, and its right item 10 left, top and right.
        assertEquals(new Rect(10, 0, 10, 0), offsets(gridDecoration, grid, 0));
        assertEquals(new Rect(10, 10, 0, 0), offsets(gridDecoration, grid, 1));
        assertEquals(new Rect(10, 10, 10, 0), offsets(gridDecoration, grid, 2));

        DividerLinerDecoration linerDecoration = new DividerLinerDecoration(7);
        RecyclerView row = list(new LinearLayoutManager(RuntimeEnvironment.getApplication(), LinearLayoutManager.HORIZONTAL, false));
        // In a horizontal linear list, the divider of 7 goes only to the right of an item.
        assertEquals(new Rect(0, 0, 7, 0), offsets(linerDecoration, row, 0));
        RecyclerView staggered = list(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // A staggered grid gets an all-zero offset from this decoration.
        assertEquals(new Rect(), offsets(linerDecoration, staggered, 0));
    }

    /**
     * Measures and lays the list out at 400 by 2000 so that view holders exist for the first
     * items. findViewHolderForAdapterPosition returns null for a position that is not laid out.
     */
    private static RecyclerView list(RecyclerView.LayoutManager layoutManager) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
        return list;
    }

    private static Rect offsets(RecyclerView.ItemDecoration decoration, RecyclerView list, int position) {
        Rect out = new Rect();
        // getItemOffsets writes into out, which starts as an all-zero Rect; a fresh State is
        // passed in.
        decoration.getItemOffsets(out, list.findViewHolderForAdapterPosition(position).itemView, list, new RecyclerView.State());
        return out;
    }
}
