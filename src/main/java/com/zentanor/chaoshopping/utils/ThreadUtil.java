/*
 * Posts a runnable to the main looper after a delay in milliseconds, through one shared handler.
 */
package com.zentanor.chaoshopping.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程延时执行
 */
public class ThreadUtil {

    /**
     * Bound to the main looper, so runnables run on the UI thread whichever thread calls
     * runInUIThread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void runInUIThread(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
