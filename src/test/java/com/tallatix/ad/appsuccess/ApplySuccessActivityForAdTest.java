/*
 * Checks the apply-success screen's timed flow: the progress bar's maximum lies between 5 and 10
 * and rises by one per second of looper time, with the ad area hidden until it is full. When full,
 * the title shows the success text, the close icon switches to its finished drawable, and the ad
 * area appears; tapping close finishes the screen.
 */
package com.tallatix.ad.appsuccess;

import com.tallatix.AppTest;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.widget.BGAProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import livepix.fun.lwp.bluediamondbutterfly.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApplySuccessActivityForAdTest extends AppTest {

    @Test
    public void progressFillsThenTheScreenShowsSuccessAndCloseFinishes() {
        ApplySuccessActivityForAd activity = Robolectric.buildActivity(ApplySuccessActivityForAd.class).setup().get();
        BGAProgressBar progress = (BGAProgressBar) activity.findViewById(R.id.pb_downloading);
        // Any maximum from 5 to 10 is accepted, so the second wait below is timed from getMax
        // rather than a fixed number.
        assertTrue(progress.getMax() >= 5 && progress.getMax() <= 10);
        assertEquals(View.GONE, activity.findViewById(R.id.main_ad_layout).getVisibility());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, progress.getProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.main_ad_layout).getVisibility());

        // max minus one more seconds brings the total to max; with a max of 7, one second plus six
        // makes seven steps.
        ShadowLooper.idleMainLooper(progress.getMax() - 1, TimeUnit.SECONDS);
        assertEquals(progress.getMax(), progress.getProgress());
        assertEquals(activity.getString(R.string.apply_success),
                ((TextView) activity.findViewById(R.id.text_hook_title)).getText().toString());
        ImageView close = (ImageView) activity.findViewById(R.id.close);
        // getCreatedFromResId shows which drawable resource the close icon was built from.
        assertEquals(R.drawable.btn_pop_close_load_finished, shadowOf(close.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_ad_layout).getVisibility());

        close.performClick();
        assertTrue(activity.isFinishing());
    }
}
