/*
 * Application subclass that records itself as a process-wide singleton and passes itself to the
 * shared library's pre-initialisation under the tag "wallpaper".
 */
package com.velvafen.wallpaper;

import com.jie.tool.LibApplication;
import com.jie.tool.LibHelper;

public class MyApplication extends LibApplication {
    private static MyApplication mInstance;

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void AppPose() {

    }

    @Override
    public void init() {
        // Set before perInit, which receives the instance through getInstance().
        mInstance = this;
        LibHelper.perInit(getInstance(), "wallpaper", false);
    }

    public void initApp() {
    }
}
