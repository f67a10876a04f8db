// Stand-in for the base library's main-thread helper.
package com.jie.tool.util;

import android.os.Handler;
import android.os.Looper;

public class LibAppUtils {

    public static void runOnUIDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
