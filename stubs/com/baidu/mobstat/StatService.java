/*
 * Stand-in for Baidu mobile statistics, which no registry serves: a plain no-op, since app
 * statistics are a remote service that is not rebuilt here.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void start(Context context) {
    }
}
