/*
 * Checks ResListTabActivity, which shows three tabs of resource lists, against the wallpaper API
 * server. It covers per-tab contents, the category bar, sorting, liking, error display and retry,
 * refresh on failure, and reloading after the network returns. The static helpers read private
 * fields by reflection: fragments holds the tab fragments, each fragment's resModes holds its
 * loaded items, and the receiver's listener gives the network callbacks. Tests that point the API
 * base at a failing server call ApiServer.start afterwards to restore it.
 */
package com.tallatix.activity;

import com.tallatix.AppTest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sun.net.httpserver.HttpServer;
import com.tallatix.ApiServer;
import com.tallatix.fragment.BaseFragment;
import com.tallatix.model.ResMode;
import com.tallatix.model.WallpaperType;
import com.tallatix.receiver.NetWorkReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import livepix.fun.lwp.bluediamondbutterfly.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResListTabActivityTest extends AppTest {

    @Test
    public void tabsShowWallpapersKeyboardsAndThemesAndTheCategoryBar() throws Exception {
        ResListTabActivity activity = open();

        // Tab indexes follow the fragments list; tabs 0, 1 and 2 load 4, 3 and 2 items.
        assertEquals(4, waitForItems(activity, 0).size());
        assertEquals(3, waitForItems(activity, 1).size());
        assertEquals(2, waitForItems(activity, 2).size());
        View categoryBar = fragment(activity, 0).getView().findViewById(R.id.ll_category);
        assertEquals(View.VISIBLE, categoryBar.getVisibility());
        RecyclerView types = (RecyclerView) fragment(activity, 0).getView().findViewById(R.id.rv_wallpaper_tabs);
        // The category list holds the three types that open passed in.
        assertEquals(3, types.getAdapter().getItemCount());
    }

    @Test
    public void theSortChoiceReachesTheServerAndReordersTheList() throws Exception {
        ResListTabActivity activity = open();
        // In the default order item 102 comes first, and after choosing "recent" the wait expects
        // 103 first, which shows the choice reached the request.
        assertEquals(102, waitForItems(activity, 0).get(0).resourceId);

        activity.findViewById(R.id.reslist_iv_sort).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView recent = (TextView) dialog.findViewById(R.id.rb_recent);
        // A red channel below 0x80 means a dark text colour that can be read on the white dialog.
        assertTrue("dark words on the white dialog", Color.red(recent.getCurrentTextColor()) < 0x80);
        recent.performClick();

        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<ResMode> items = items(activity, 0);
                return !items.isEmpty() && items.get(0).resourceId == 103;
            }
        });
    }

    @Test
    public void likeThenUnlikeFlipsTheHeart() throws Exception {
        ResListTabActivity activity = open();
        final ResMode first = waitForItems(activity, 0).get(0);
        ImageView heart = firstHeart(activity);

        heart.performClick();
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The heart updates the same ResMode object the test holds, so polling its isLike
                // shows when the like has gone through.
                return first.isLike == 1;
            }
        });
        assertEquals(R.drawable.home_fav_click, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // Opened again, the list binds the server's isLike 1 as the full heart, and a tap unlikes.
        ResListTabActivity again = open();
        final ResMode liked = waitForItems(again, 0).get(0);
        // The new activity loads its items from the server again, so its full heart shows the like
        // was stored there.
        assertEquals(first.resourceId, liked.resourceId);
        ImageView likedHeart = firstHeart(again);
        assertEquals(R.drawable.home_fav_click, shadowOf(likedHeart.getDrawable()).getCreatedFromResId());

        likedHeart.performClick();
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return liked.isLike == 0;
            }
        });
        assertEquals(R.drawable.home_fav, shadowOf(likedHeart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndATapRetries() throws Exception {
        ResListTabActivity activity;
        HttpServer failing = ApiServer.startAnswering(500, "");
        try {
            activity = open();
            TextView error = waitForError(fragment(activity, 0));
            assertEquals(activity.getString(R.string.error_server), error.getText().toString());
        } finally {
            failing.stop(0);
            // The shared server is restored before the retry tap, so the retry loads the four
            // items.
            ApiServer.start();
        }

        fragment(activity, 0).getView().findViewById(R.id.tv_home_error).performClick();
        assertEquals(4, waitForItems(activity, 0).size());
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndAFailureCodeShowsTheError() throws Exception {
        HttpServer failing = ApiServer.startAnswering(500, "");
        try {
            ResListTabActivity activity = open();
            final SwipeToLoadLayout refresh = (SwipeToLoadLayout) fragment(activity, 0).getView().findViewById(R.id.swipeToLoadLayout);
            waitForError(fragment(activity, 0));
            // A forced refresh against the failing server must end with the spinner stopped.
            refresh.setRefreshing(true);
            ApiServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !refresh.isRefreshing();
                }
            });
        } finally {
            failing.stop(0);
            ApiServer.start();
        }
        // An HTTP 200 whose JSON code field is 500 must still count as a failure and show the
        // error.
        HttpServer answering = ApiServer.startAnswering(200, "{\"code\":500,\"message\":\"M\",\"result\":\"\"}");
        try {
            waitForError(fragment(open(), 0));
        } finally {
            answering.stop(0);
            ApiServer.start();
        }
    }

    @Test
    public void onlyTheFirstConnectAfterADisconnectReloads() throws Exception {
        ResListTabActivity activity = open();
        waitForItems(activity, 0);
        NetWorkReceiver.OnNetworkChangeListener network = network(activity);

        network.onDisconnected();
        network.onConnected();
        // A disconnect followed by a connect clears the list at once and then reloads it.
        assertTrue(items(activity, 0).isEmpty());
        assertEquals(4, waitForItems(activity, 0).size());
        network.onConnected();
        // A second connect with no disconnect before it leaves the four items as they are.
        assertEquals(4, items(activity, 0).size());
    }

    /**
     * Reads the activity's networkReceiver and then its listener, so tests can fire network
     * changes directly.
     */
    static NetWorkReceiver.OnNetworkChangeListener network(Activity activity) {
        NetWorkReceiver receiver = ReflectionHelpers.getField(activity, "networkReceiver");
        return ReflectionHelpers.getField(receiver, "listener");
    }

    static TextView waitForError(Fragment list) throws Exception {
        final TextView error = (TextView) list.getView().findViewById(R.id.tv_home_error);
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.getVisibility() == View.VISIBLE;
            }
        });
        return error;
    }

    static ResListTabActivity open() {
        ArrayList<WallpaperType> types = new ArrayList<>();
        // Types coded 1 to 3 and named "Type 1" to "Type 3", passed as the tab activity's extra.
        for (int code = 1; code <= 3; code++) {
            WallpaperType type = new WallpaperType();
            type.code = code;
            type.name = "Type " + code;
            types.add(type);
        }
        Intent intent = new Intent().putParcelableArrayListExtra("param_name", types);
        return Robolectric.buildActivity(ResListTabActivity.class, intent).setup().get();
    }

    static Fragment fragment(ResListTabActivity activity, int tab) {
        List<BaseFragment> fragments = ReflectionHelpers.getField(activity, "fragments");
        return fragments.get(tab);
    }

    static List<ResMode> items(ResListTabActivity activity, int tab) {
        return ReflectionHelpers.getField(fragment(activity, tab), "resModes");
    }

    /**
     * Returns the heart of the first row on tab 0; if position 0 has no bound holder, this throws
     * a NullPointerException.
     */
    static ImageView firstHeart(ResListTabActivity activity) {
        RecyclerView list = (RecyclerView) fragment(activity, 0).getView().findViewById(R.id.swipe_target);
        return (ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_home_fav);
    }

    /**
     * Polls until the tab's list is non-empty, then reads the field again, so the returned list is
     * the one the fragment holds at that moment.
     */
    static List<ResMode> waitForItems(final ResListTabActivity activity, final int tab) throws Exception {
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !items(activity, tab).isEmpty();
            }
        });
        return items(activity, tab);
    }
}
