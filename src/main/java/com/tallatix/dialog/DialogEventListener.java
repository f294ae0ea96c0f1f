/*
 * Hooks for a dialog's key events, which returning true consumes, and its touches.
 */
package com.tallatix.dialog;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface DialogEventListener {
  boolean onKey(int keyCode, KeyEvent event);

  void onTouch(MotionEvent event);
}
