// Stand-in for the base library's interstitial ad: shows no ad.
package com.jie.tool.util.ad;

import android.app.Activity;

public class AdBigInterUtil {

    public static void getJumpInter(Activity activity) {
    }
}
