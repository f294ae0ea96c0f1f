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

    private static Context sContext;
    private static Cocos2dxHelperListener sListener;
    private static boolean sActive;

    public static void init(Context context, Cocos2dxHelperListener listener) {
        sContext = context;
        sListener = listener;
    }

    public static void onResume() {
        sActive = true;
    }

    public static void onPause() {
        sActive = false;
    }

    public static void end() {
        sActive = false;
        sListener = null;
        sContext = null;
    }

    public static void terminateProcess() {
        Process.killProcess(Process.myPid());
    }
}
