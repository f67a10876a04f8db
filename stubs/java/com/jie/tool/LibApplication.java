// Stand-in for the base library's Application: runs the app's init hooks on start.
package com.jie.tool;

import android.app.Application;

public abstract class LibApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        AppPose();
    }

    public abstract void init();

    public abstract void AppPose();
}
