// Stand-in for the base library's dialogs: app update, paid-feature notice, permission request.
package com.jie.tool.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.jie.tool.bean.Perm;
import com.jie.tool.bean.UpdateInfo;
import com.jie.tool.util.easypermissions.EasyPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class LibUIHelper {
    /**
     * Offers the update; "更新" downloads the APK to WallPaper/download/ under the disk cache path
     * and then opens the installer (or first the "install unknown apps" settings, request 11111).
     */
    public static void showUpdateDialog(Activity activity, UpdateInfo updateInfo) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + updateInfo.getVersionName())
                .setPositiveButton("更新", (dialog, which) -> download(activity, updateInfo))
                .setNegativeButton("取消", null)
                .show();
    }

    private static void download(Activity activity, UpdateInfo updateInfo) {
        String pkg = activity.getPackageName();
        String appName = activity.getString(activity.getResources().getIdentifier("app_name", "string", pkg));
        File file = new File(LibMiscUtils.getDiskCachePath() + "/WallPaper/download/" + appName + "V" + updateInfo.getVersionName() + ".apk");
        TaskExecutor.executeTask(activity, () -> {
            try (Response response = AndroidNetworking.getClient().newCall(new Request.Builder().url(updateInfo.getUrl()).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) throw new IllegalStateException("HTTP " + response.code());
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                }
            } catch (Exception e) {
                LibLogUtil.e("update: " + e);
                activity.runOnUiThread(() -> Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show());
                return;
            }
            activity.runOnUiThread(() -> {
                if (!activity.getPackageManager().canRequestPackageInstalls()) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + pkg));
                    activity.startActivityForResult(intent, 11111);
                } else {
                    LibMiscUtils.openAPKFile(activity, file.getPath());
                }
            });
        });
    }

    /**
     * Tells that the feature needs the paid version; it unlocks nothing.
     */
    public static void showUnLockDialog(Activity activity, String what) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("开通会员后可以" + what)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * True when every permission of the list is granted; otherwise asks for them through the
     * fragment (its onRequestPermissionsResult gets the answer) and returns false.
     */
    public static boolean showPermissionDialog(Fragment fragment, List<Perm> perms) {
        List<String> all = new ArrayList<>();
        for (Perm perm : perms) all.addAll(Arrays.asList(perm.getType().getPermissions()));
        String[] permissions = all.toArray(new String[0]);
        if (EasyPermissions.hasPermissions(fragment.requireContext(), permissions)) return true;
        fragment.requestPermissions(permissions, 1001);
        return false;
    }
}
