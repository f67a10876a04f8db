// Stand-in for the base library's logger.
package com.jie.tool.util;

import android.util.Log;

public class LibLogUtil {
    private static final String TAG = "LibLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Logs the content under the given name.
     */
    public static void writeLog(String content, String name) {
        Log.d(TAG, name + ": " + content);
    }
}
