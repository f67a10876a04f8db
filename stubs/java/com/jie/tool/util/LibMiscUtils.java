// Stand-in for the base library's package, install and cache-path helpers.
package com.jie.tool.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.jie.tool.LibHelper;

import java.io.File;

public class LibMiscUtils {

    /**
     * Opens the installer for an APK through this app's FileProvider (authority: package name +
     * ".fileprovider", paths in xml/lib_file_paths).
     */
    public static void openAPKFile(Activity activity, String path) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    public static boolean hasInstallApp(String pkg) {
        try {
            LibHelper.getApp().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The version code of this app.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        Application app = LibHelper.getApp();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The external cache dir when there is one, else the internal cache dir; no trailing slash.
     */
    public static String getDiskCachePath() {
        Application app = LibHelper.getApp();
        File dir = app.getExternalCacheDir();
        if (dir == null) dir = app.getCacheDir();
        return dir.getAbsolutePath();
    }
}
