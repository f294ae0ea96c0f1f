/*
 * Shows a completion screen whose progress bar fills one step per second over a random 5 to 10
 * seconds. When the bar is full, the title text changes, the close icon is swapped and the ad
 * container is shown. onCreate inflates the layout before initView looks up views, so that order
 * must hold. The close button, the back key and any returned activity result all finish the
 * screen.
 */
package com.tallatix.ad.appsuccess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.widget.BGAProgressBar;

import java.util.Random;

import livepix.fun.lwp.bluediamondbutterfly.R;

public class ApplySuccessActivityForAd extends Activity {
    private FrameLayout mainAdLayout;
    private TextView titleView;
    private ImageView mClose;

    private void initView() {
        mainAdLayout = (FrameLayout) findViewById(R.id.main_ad_layout);
        titleView = (TextView) findViewById(R.id.text_hook_title);
        mClose = (ImageView) findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Random rand = new Random();
        final BGAProgressBar progressBar = (BGAProgressBar) findViewById(R.id.pb_downloading);
        Handler handler = new Handler();

        // nextInt(10) gives 0..9, and % 6 maps that to 0..5, so the step count is 5..10; for
        // example 7 gives 7 % 6 = 1, so 6 steps over six seconds.
        final int progress = rand.nextInt(10) % 6 + 5;
        progressBar.setMax(progress);

        for (int i = 1; i <= progress; i++) {
            // The loop variable is copied into a final local so each posted runnable keeps its own
            // step number.
            final int step = i;
            // Step n is posted n seconds ahead, so the bar fills one step a second.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    progressBar.setProgress(step);
                    // Max equals progress only when the last posted step runs, so the finished
                    // state is applied once.
                    if (progressBar.getMax() == progressBar.getProgress()) {
                        titleView.setText(R.string.apply_success);
                        mClose.setImageResource(R.drawable.btn_pop_close_load_finished);
                        mainAdLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, 1000 * step);
        }
    }

    private void showAd() {
    }

    private void setDefaultRecommAd() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from a launched activity closes this screen, whatever the request or result
        // code.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_applysuccess_dialog);
        initView();
        showAd();
    }
}
