// Stand-in for the base library's native ad: shows no ad.
package com.jie.tool.util.ad;

public class AdNativeUtil {

    public void loadNativeAd() {
    }
}
