/*
 * Builds a cancelable, translucent dialog that closes on a touch outside it and is sized and
 * centred in onCreate. The width is 320 dp, computed from the display density. If the context or
 * its metrics are unavailable, the width falls back to 300 dp through DensityUtil. The height is
 * 250 dp, set only when the stored context is non-null.
 */
package com.tallatix.ad.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tallatix.util.DensityUtil;

import livepix.fun.lwp.bluediamondbutterfly.R;

public final class ExitPushDialog  extends Dialog{

    private Context mContext;
    private int openCount;

    public ExitPushDialog(Context context) {
        super(context, R.style.translucentDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_push_layout);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Integer width = null;
        if (mContext != null) {
            Resources resources = mContext.getResources();
            if (resources != null) {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics != null) {
                    // Multiplying by density turns 320 dp into pixels; at density 2.0 the width is
                    // 640 px.
                    width = (int) (320 * displayMetrics.density);
                }
            }
        }
        // 设置 Dialog 的宽度
        if (width == null) {
            params.width = DensityUtil.dip2px(getContext(),300);
        } else {
            params.width = width;
        }

        // 设置 Dialog 的高度
        if (mContext == null) {
            return;
        }
        params.height = DensityUtil.dip2px(getContext(),250);

        window.setAttributes(params);
        // 设置 Dialog 的 Gravity，即显示的位置
        window.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
