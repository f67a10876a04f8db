// Stand-in for the ad SDK's native ad view: an empty container; ads are not shown.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    /** Does nothing: there is no ad to draw. */
    public void render() {
    }
}
