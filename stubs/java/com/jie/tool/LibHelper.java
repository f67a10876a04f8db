// Stand-in for the base library's setup holder: the Application and the platform name.
package com.jie.tool;

import android.app.Application;

public class LibHelper {
    private static Application app;
    private static String plf;
    private static boolean debug;

    /**
     * Remembers the application and the platform name that the other library parts use.
     */
    public static void perInit(Application application, String platform, boolean b) {
        app = application;
        plf = platform;
        debug = b;
    }

    public static String getPlf() {
        return plf;
    }

    public static Application getApp() {
        return app;
    }
}
