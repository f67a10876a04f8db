// Stand-in for the base library's banner ad: shows no ad.
package com.jie.tool.util.ad;

import android.app.Activity;
import android.view.View;

public class AdBannerUtil {

    public static AdBannerUtil getAdBannerUtil(Activity activity, View view) {
        return new AdBannerUtil();
    }

    public void stop() {
    }
}
