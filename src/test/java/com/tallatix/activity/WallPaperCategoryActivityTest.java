/*
 * Drives the category screen, opened with a WallpaperType extra under "param_name", against the
 * app's API server. Tests reach the screen's first fragment and its "resModes" list by reflection,
 * and poll with ApiServer.waitFor until the asynchronous load fills the list or fails. Cases cover
 * a normal list of two items, an empty category, a failure code in the response envelope followed
 * by network events, and no active network. ResListTabActivityTest supplies the error-wait and the
 * network listener lookup.
 */
package com.tallatix.activity;

import com.tallatix.AppTest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tallatix.ApiServer;
import com.tallatix.foundation.core.DeviceInfo;
import com.tallatix.fragment.BaseFragment;
import com.tallatix.model.ResMode;
import com.tallatix.model.WallpaperType;
import com.tallatix.receiver.NetWorkReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import livepix.fun.lwp.bluediamondbutterfly.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WallPaperCategoryActivityTest extends AppTest {

    @Test
    public void listsTheWallpapersOfOneType() throws Exception {
        final WallPaperCategoryActivity activity = open(1, "Butterfly");
        // The title is the type's name with " Live Wallpaper" appended, here "Butterfly" becoming
        // "Butterfly Live Wallpaper".
        assertEquals("Butterfly Live Wallpaper", ((TextView) activity.findViewById(R.id.reslist_tv_title)).getText().toString());

        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return items(activity).size() == 2;
            }
        });
        // Index 1 is the second item, which for type 1 must carry resource id 103.
        assertEquals(103, items(activity).get(1).resourceId);
    }

    @Test
    public void anEmptyCategoryShowsTheServerError() throws Exception {
        // Type code 9 yields no items, and the test expects the server-error text rather than an
        // empty list.
        WallPaperCategoryActivity activity = open(9, "Empty");
        TextView error = ResListTabActivityTest.waitForError(fragment(activity));
        assertEquals(activity.getString(R.string.error_server), error.getText().toString());
    }

    @Test
    public void aFailureCodeShowsTheErrorAndOnlyTheFirstConnectAfterADisconnectReloads() throws Exception {
        // The HTTP status is 200 but the envelope's code is 500, so the error must come from
        // reading the envelope, not from the transport.
        HttpServer answering = ApiServer.startAnswering(200, "{\"code\":500,\"message\":\"M\",\"result\":\"\"}");
        try {
            ResListTabActivityTest.waitForError(fragment(open(1, "Butterfly")));
        } finally {
            // Stopping this server and restarting the normal one in finally means later opens get
            // real data even if the error wait fails.
            answering.stop(0);
            ApiServer.start();
        }

        final WallPaperCategoryActivity activity = open(1, "Butterfly");
        NetWorkReceiver.OnNetworkChangeListener network = ResListTabActivityTest.network(activity);
        // Only a connect that follows a disconnect should reload; the list is still empty right
        // after, because the reload finishes later.
        network.onDisconnected();
        network.onConnected();
        assertTrue(items(activity).isEmpty());
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return items(activity).size() == 2;
            }
        });
        // A second connect with no disconnect before it must not reload, so the count stays at 2.
        network.onConnected();
        assertEquals(2, items(activity).size());
    }

    @Test
    public void withoutNetworkItAsksForTheNetworkAndSendsNothing() throws Exception {
        // DeviceInfo keeps the context it was first made with: make it anew on this test's one
        ReflectionHelpers.setStaticField(DeviceInfo.class, "instance", null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity manager reports no network, so the screen
        // should show its network message instead of sending a request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            WallPaperCategoryActivity activity = open(1, "Butterfly");
            TextView error = (TextView) fragment(activity).getView().findViewById(R.id.tv_home_error);

            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(activity.getString(R.string.network_unavailable), error.getText().toString());
            assertTrue(items(activity).isEmpty());
        } finally {
            // Reset again so later tests do not reuse a DeviceInfo built while the network was
            // absent.
            ReflectionHelpers.setStaticField(DeviceInfo.class, "instance", null);
        }
    }

    /**
     * Builds the same Intent the category screen expects and runs the full create-start-resume
     * sequence through setup.
     */
    private static WallPaperCategoryActivity open(int code, String name) {
        WallpaperType type = new WallpaperType();
        type.code = code;
        type.name = name;
        Intent intent = new Intent().putExtra("param_name", type);
        return Robolectric.buildActivity(WallPaperCategoryActivity.class, intent).setup().get();
    }

    /**
     * Reads the activity's private "fragments" list and takes its first entry, which these tests
     * treat as the list fragment.
     */
    private static Fragment fragment(WallPaperCategoryActivity activity) {
        List<BaseFragment> fragments = ReflectionHelpers.getField(activity, "fragments");
        return fragments.get(0);
    }

    /**
     * Reads the fragment's private "resModes" list directly, so checks see the same list the
     * fragment fills.
     */
    private static List<ResMode> items(WallPaperCategoryActivity activity) {
        return ReflectionHelpers.getField(fragment(activity), "resModes");
    }
}
