/*
 * Lacks a handleMessage override, so messages sent here open no dialog or edit box, unlike the
 * engine's handler.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/*
 * Stand-in for the cocos2d-x engine's Java side (a renderer, not rebuilt): it draws nothing,
 * and only lets the app's engine code run.
 */
public class Cocos2dxHandler extends Handler {
    public Cocos2dxHandler(Context context) {
        super(Looper.getMainLooper());
    }

    public static class DialogMessage {
        public final String title;
        public final String message;

        public DialogMessage(String title, String message) {
            this.title = title;
            this.message = message;
        }
    }

    public static class EditBoxMessage {
        public final String title;
        public final String content;
        public final int inputMode;
        public final int inputFlag;
        public final int returnType;
        public final int maxLength;

        public EditBoxMessage(String title, String content, int inputMode, int inputFlag,
                              int returnType, int maxLength) {
            this.title = title;
            this.content = content;
            this.inputMode = inputMode;
            this.inputFlag = inputFlag;
            this.returnType = returnType;
            this.maxLength = maxLength;
        }
    }
}
