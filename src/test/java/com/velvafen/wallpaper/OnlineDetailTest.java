/*
 * Tests OnlineDetailActivity opened with three Photo URLs and a start position. It covers paging,
 * tapping a photo to toggle the action bar and fullscreen, setting the wallpaper, the DIY and lock
 * buttons, and downloads with storage permission. photoHost gets the colour that detail later
 * looks for in the wallpaper's pixels; NATIVE graphics mode makes decoded bitmaps hold real
 * pixels. Paid access is set with LibLoginUtil, and unpaid clears both flags after each test so
 * they cannot leak into the next.
 */
package com.velvafen.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.jie.tool.util.LibLoginUtil;
import com.jie.tool.util.LibMD5Utils;
import com.jie.tool.util.LibSPUtil;
import com.velvafen.wallpaper.activity.DownloadLockActivity;
import com.velvafen.wallpaper.activity.OnlineDetailActivity;
import com.velvafen.wallpaper.activity.OnlineDiyActivity;
import com.velvafen.wallpaper.adapter.ViewPagerAdapter;
import com.velvafen.wallpaper.bean.Photo;
import com.velvafen.wallpaper.utils.Config;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineDetailTest extends AppTest {

    /**
     * The %d is filled with 1 to 3, so the three photos get distinct URLs. Expected values are
     * built from URL even when a test swaps url.
     */
    private static final String URL = "http://photos.example/a/%d.jpg";
    private String url = URL;
    private OnlineDetailActivity activity;

    @After
    public void unpaid() {
        LibLoginUtil.setVip(false);
        LibLoginUtil.setFree(false);
    }

    private void open(int position) throws Exception {
        // Called before the activity is built, so the images it asks for during setup can load.
        photoHost(0x3366CC);
        ArrayList<Photo> photos = new ArrayList<>();
        // Photos are numbered from 1, so position 1 starts on the second photo.
        for (int i = 1; i <= 3; i++) photos.add(new Photo(String.format(url, i)));
        // The ArrayList travels as a Serializable extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineDetailActivity.class)
                .putExtra("position", position).putExtra("photo", photos);
        activity = Robolectric.buildActivity(OnlineDetailActivity.class, intent).setup().get();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private Bitmap wallpaper() {
        // Null means no wallpaper has been set, as unpaidGetsUnlockDialog expects.
        return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    private static boolean toast(String text) {
        // Waits because the outcome toasts arrive only after the image loads in the background.
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private boolean fullscreen() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void detail() throws Exception {
        open(1);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The page view comes from the adapter's fragment at index 2, the page just selected.
        View bar = activity.findViewById(R.id.action_bar), photo = ((ViewPagerAdapter) pager.getAdapter())
                .getItem(2).getView().findViewById(R.id.photoView);
        // The first tap hides the bar and sets FLAG_FULLSCREEN, and the second restores both.
        photo.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(fullscreen());
        photo.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertFalse(fullscreen());

        LibLoginUtil.setVip(true);
        click(R.id.wallpaper);
        assertTrue(toast("壁纸设置成功"));
        int p = wallpaper().getPixel(20, 30);
        // Samples one pixel and allows a combined red and blue difference under 20 from 0x33 and
        // 0xCC, to absorb scaling and JPEG error.
        assertTrue(Math.abs(Color.red(p) - 0x33) + Math.abs(Color.blue(p) - 0xCC) < 20);

        click(R.id.diy);
        // Started for a result, with the URL of photo 3, the page now shown, as url.
        Intent diy = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OnlineDiyActivity.class.getName(), diy.getComponent().getClassName());
        assertEquals(String.format(URL, 3), diy.getStringExtra("url"));

        // With no launcher activity for that component, the button opens DownloadLockActivity.
        // Once the package manager has one with a MAIN/LAUNCHER filter, the next tap starts it
        // directly.
        click(R.id.lock);
        assertEquals(DownloadLockActivity.class.getName(), nextStarted().getComponent().getClassName());
        ComponentName lock = new ComponentName("com.jie.lockscreen", "com.jie.lockscreen.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(lock);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(lock, filter);
        click(R.id.lock);
        assertEquals(lock, nextStarted().getComponent());
    }

    @Test
    public void unpaidGetsUnlockDialog() throws Exception {
        open(0);
        // Without VIP or free access, the button only shows a dialog, and no wallpaper is set even
        // after 1000 ms of looper time.
        click(R.id.wallpaper);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        run(1000);
        assertNull(wallpaper());
        click(R.id.download);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The free flag alone is enough to allow setting the wallpaper.
        LibLoginUtil.setFree(true);
        click(R.id.wallpaper);
        assertTrue(toast("壁纸设置成功"));
    }

    @Test
    public void downloadAsksForStorage() throws Exception {
        open(0);
        LibLoginUtil.setVip(true);
        String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // With the permission denied, the download button must request WRITE_EXTERNAL_STORAGE.
        shadowOf(activity.getApplication()).denyPermissions(perm);
        click(R.id.download);
        assertEquals(perm, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The result is delivered directly: -1 is PERMISSION_DENIED, and 0 in the next call is
        // PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(0, new String[]{perm}, new int[]{-1});
        assertTrue(toast("请进入权限管理，打开手机储存权限"));
        activity.onRequestPermissionsResult(0, new String[]{perm}, new int[]{0});
        assertTrue(toast("图片成功保存到相册"));
        // With download_position unset, the image goes into MediaStore's external images as
        // image/jpeg.
        InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/jpeg", insert.getContentValues().getAsString("mime_type"));
    }

    @Test
    public void failedLoadClosesTheDialog() throws Exception {
        url = "http://photos.example/missing/%d.jpg";
        open(0);
        LibLoginUtil.setVip(true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.download);
        assertTrue(toast("下载失败"));
        // Each failure, download or wallpaper, must dismiss the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(R.id.wallpaper);
        assertTrue(toast("壁纸设置失败"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadToFileOnce() throws Exception {
        open(0);
        LibLoginUtil.setFree(true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Position 1 saves to Config.IMAGE_PATH, named by the MD5 of the photo URL plus .jpg.
        LibSPUtil.getInstance().put("download_position", 1);
        File file = new File(Config.IMAGE_PATH + LibMD5Utils.getMD5(String.format(URL, 1)) + ".jpg");
        click(R.id.download);
        assertTrue(await(() -> ShadowToast.shownToastCount() == 1));
        // 0xFF is the first byte of a JPEG start marker, showing that a real image was written.
        assertEquals(0xFF, Files.readAllBytes(file.toPath())[0] & 0xFF);
        // After the file is replaced by one byte, a second download must leave it unchanged and
        // toast its name, so an existing file is reported rather than fetched again.
        Files.write(file.toPath(), new byte[]{1});
        click(R.id.download);
        assertTrue(await(() -> ShadowToast.shownToastCount() == 2));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(file.getName()));
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(file.toPath()));
    }
}
