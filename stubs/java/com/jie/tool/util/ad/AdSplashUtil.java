// Stand-in for the base library's splash ad: shows no ad and lets the launch screen go on.
package com.jie.tool.util.ad;

import android.os.Handler;

import com.jie.tool.activity.LibLunchActivity;

public class AdSplashUtil {
    private final LibLunchActivity activity;

    public AdSplashUtil(LibLunchActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends the launch screen's handler message 1 ("splash done") after a short delay.
     */
    public void initSplashAd() {
        Handler handler = activity.getHandler();
        if (handler != null) handler.sendEmptyMessageDelayed(1, 500);
    }
}
