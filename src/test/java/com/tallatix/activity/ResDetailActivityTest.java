/*
 * Opens ResDetailActivity for a resource passed as a ResMode extra and checks what it shows from
 * the wallpaper API server. It covers the preview strip and related items, the related section
 * being hidden when there are none, the strip's snapping, and finishing at once when no resource
 * is given. open builds the intent under the "param_name" key that the other tests share.
 */
package com.tallatix.activity;

import com.tallatix.AppTest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

import com.tallatix.ApiServer;
import com.tallatix.model.ResMode;
import com.tallatix.util.DensityUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import livepix.fun.lwp.bluediamondbutterfly.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ResDetailActivityTest extends AppTest {

    @Test
    public void showsPreviewsAndRelatedItems() throws Exception {
        final ResDetailActivity activity = open(1, 101);
        final RecyclerView previews = (RecyclerView) activity.findViewById(R.id.resdetail_banner);
        final RecyclerView related = (RecyclerView) activity.findViewById(R.id.resdetail_rv);

        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Type 1, resource 101 is expected to give two previews and three related items;
                // the wait ends only when both counts match.
                return previews.getAdapter().getItemCount() == 2 && related.getAdapter().getItemCount() == 3;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_associa).getVisibility());
    }

    @Test
    public void thePreviewStripSettlesTheEndItemOnlyWhenMostOfItShows() throws Exception {
        final RecyclerView previews = (RecyclerView) open(1, 101).findViewById(R.id.resdetail_banner);
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both preview items must be laid out as children before scrolling means anything.
                return previews.getChildCount() == 2;
            }
        });
        // The strip's fling listener is its SnapHelper, so asking it for the snap view tells which
        // item a fling would settle on.
        SnapHelper snap = (SnapHelper) previews.getOnFlingListener();

        // 160 dp items, 19 dp apart, 74 dp side padding: 40 dp in, the second shows 33 dp
        previews.scrollBy(DensityUtil.dip2px(previews.getContext(), 40), 0);
        // At 40 dp in, most of the first item still shows, so it stays the snap target.
        assertEquals(0, previews.getChildAdapterPosition(snap.findSnapView(previews.getLayoutManager())));
        previews.scrollBy(DensityUtil.dip2px(previews.getContext(), 100), 0);
        // At 140 dp in, enough of the second item shows that it becomes the target.
        assertEquals(1, previews.getChildAdapterPosition(snap.findSnapView(previews.getLayoutManager())));
    }

    @Test
    public void hidesTheRelatedSectionWhenThereAreNone() throws Exception {
        // Type 4, resource 1 is expected to have no related items, so the section must turn GONE.
        final ResDetailActivity activity = open(4, 1);

        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.rl_associa).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void withoutAResourceItFinishes() {
        ResDetailActivity activity = Robolectric.buildActivity(ResDetailActivity.class).setup().get();
        // With no ResMode extra, the activity finishes during setup.
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a ResMode with previews flagged and a fixed package name, and sets up the activity
     * with it under "param_name".
     */
    public static ResDetailActivity open(int type, int id) {
        ResMode mode = new ResMode();
        mode.resourceType = type;
        mode.resourceId = id;
        mode.pkgName = "livepix.fun.lwp.test";
        mode.hasPreviews = 1;
        Intent intent = new Intent().putExtra("param_name", mode);
        return Robolectric.buildActivity(ResDetailActivity.class, intent).setup().get();
    }
}
