package org.cocos2dx.lib;

import android.content.Context;
import android.os.Process;

/*
 * Stand-in for the cocos2d-x engine's Java side (a renderer, not rebuilt): it draws nothing,
 * and only lets the app's engine code run.
 */
public class Cocos2dxHelper {
    public interface Cocos2dxHelperListener {
        void showDialog(String title, String message);

        void showEditTextDialog(String title, String content, int inputMode, int inputFlag,
                                int returnType, int maxLength);

        void runOnGLThread(Runnable runnable);
    }

    public static void init(Context context, Cocos2dxHelperListener listener) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void end() {
    }

    public static void terminateProcess() {
        Process.killProcess(Process.myPid());
    }
}
