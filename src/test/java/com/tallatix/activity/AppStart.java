/*
 * Walks through app start-up the way a user would, and prints what the main screen shows instead
 * of asserting it. The splash screen is set up and the looper clock advanced ten seconds. The
 * activity the splash started next is then built from that same intent. Once the engine is ready
 * and the recommended grid has an adapter, the screen texts, whether set-wallpaper is enabled and
 * the count of recommended apps go to standard output.
 */
package com.tallatix.activity;

import com.tallatix.AppTest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallatix.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import livepix.fun.lwp.bluediamondbutterfly.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, against the wallpaper API stand-in: AhaApplication, the
 * launcher SplashActivity, its hand-over to MainActivity, and what the main screen then shows.
 * Run with: mvn -B test -Dtest=AppStart
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper and its clock by ten seconds so any delayed hand-over from the
        // splash can run; if nothing was started, next is null and the following line throws.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash opened: " + next.getComponent().getClassName());

        // Building from the splash's own intent keeps whatever extras it passed to the main
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        MainActivityTest.waitForEngine(main);
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.lv_more);
        ApiServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        });

        System.out.println("Main screen texts: " + texts(main.getWindow().getDecorView()));
        System.out.println("\"Set wallpaper\" enabled: " + main.findViewById(R.id.btn_setpaper).isEnabled());
        System.out.println("Recommended apps: " + grid.getAdapter().getItemCount());
    }

    /**
     * Collects text depth-first: a TextView gives its text in brackets and ends the descent, a
     * group concatenates its children in order, and any other view gives an empty string; a layout
     * holding TextView "A" and a group with TextView "B" yields "[A][B]".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
