/*
 * Wraps a themed dialog built by create. create must run before show, dismiss or
 * setOnDismissListener, since they all use the dialog it stores. The inner ContentDialog offers
 * key and touch events to an optional listener first, and closes on the menu key while
 * menuCancelable is set.
 */
package com.tallatix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import livepix.fun.lwp.bluediamondbutterfly.R;

public class DialogHelper {
    public boolean menuCancelable = true;
    protected ContentDialog dialog;
    Object tag = null;

    /**
     * Uses the given view when present, otherwise contentViewId. With isFillOrFixedWidth the
     * dialog copies the activity window's width. nightMode decides whether FLAG_DIM_BEHIND is set
     * or cleared, and the window is centered.
     */
    @SuppressWarnings("deprecation")
    public void create(Activity context, View v, int contentViewId, boolean cancel, boolean titleNeed,
                       boolean nightMode, boolean isFillOrFixedWidth) {
        dialog = new ContentDialog(context, R.style.popBottomDialog);
        if (v == null) {
            dialog.setContentView(contentViewId);
        } else {
            dialog.setContentView(v);
        }
        // 点击窗口外部区域 , 对话框 将会消失
        dialog.setCanceledOnTouchOutside(cancel);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        if (isFillOrFixedWidth) {
            lp.width = context.getWindow().getAttributes().width;
        }
        if (!nightMode) {
            lp.flags = lp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        } else {
            lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
    }


    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public class ContentDialog extends Dialog {
        private DialogEventListener eventListener = null;


        public ContentDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * The listener gets first refusal. Only if it declines does the menu key cancel a showing
         * dialog; any other key goes to the default handling.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) { // 处理菜单响应事件
            if (eventListener != null && eventListener.onKey(keyCode, event)) {
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_MENU && menuCancelable && isShowing()) {
                this.cancel();
                return true;
            }

            return super.onKeyDown(keyCode, event);
        }


        /**
         * The listener only observes touches; dispatch then continues normally.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (null != eventListener) {
                eventListener.onTouch(ev);
            }
            return super.dispatchTouchEvent(ev);
        }
    }
}
