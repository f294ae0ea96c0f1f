/*
 * Base activity that gives subclasses two ways to open another screen with a right-slide-in
 * animation. One is a direct call that can attach a Parcelable; the other is a Handler message.
 */
package com.tallatix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import livepix.fun.lwp.bluediamondbutterfly.R;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void launchActivity(Class clazz) {
        launchActivity(clazz, null);
    }

    /**
     * A non-null param is attached under the "param_name" extra, and a null param starts the
     * activity with no extra.
     */
    public void launchActivity(Class clazz, Parcelable param) {
        Intent intent = new Intent(this, clazz);
        if (param != null){
            intent.putExtra("param_name", param);
        }

        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_out_none);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public Context getContext(){
        return this;
    }

    /**
     * Created with the activity, so it handles messages on that thread's looper. Only what == 0
     * acts, and obj must hold the target Class or the cast fails.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0) {
                Intent intent = new Intent(BaseActivity.this, (Class<?>) msg.obj);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_out_none);
            }
        }
    };
}
