/*
 * Shows a swipeable full-screen pager of photos received in the launching intent, with one
 * PhotoViewFragment per photo, starting at the given index. The position field tracks the visible
 * page, and every floating-menu action uses it to pick the photo. Setting the wallpaper and
 * downloading are allowed for VIP users or when LibLoginUtil.isFree returns true for that action;
 * otherwise an unlock dialog appears. Both actions load the bitmap through GlideHelper and then do
 * their work inside TaskExecutor. Downloading first needs write-storage permission, and a granted
 * permission result restarts the download through the EasyPermissions callbacks.
 */
package com.velvafen.wallpaper.activity;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.adapter.ViewPagerAdapter;
import com.velvafen.wallpaper.bean.Photo;
import com.velvafen.wallpaper.connect.GlideHelper;
import com.velvafen.wallpaper.fragment.PhotoViewFragment;
import com.velvafen.wallpaper.utils.BitmapUtil;
import com.velvafen.wallpaper.utils.Config;
import com.velvafen.wallpaper.utils.UIHelper;
import com.velvafen.wallpaper.utils.UserSettings;
import com.github.clans.fab.FloatingActionMenu;
import com.jie.tool.util.LibLoginUtil;
import com.jie.tool.util.LibMD5Utils;
import com.jie.tool.util.LibMiscUtils;
import com.jie.tool.util.LibSPUtil;
import com.jie.tool.util.LibUIHelper;
import com.jie.tool.util.TaskExecutor;
import com.jie.tool.util.ad.AdBannerUtil;
import com.jie.tool.util.easypermissions.EasyPermissions;
import com.jie.tool.view.MutipleTouchViewPager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnlineDetailActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private List<Photo> photos = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Intent extra keys shared by lunch and initData.
     */
    public static final String POSITION = "position";
    public static final String PHOTO = "photo";
    /**
     * Index into photos; it starts from the intent and is then updated on every page selection.
     */
    private int position;
    /**
     * Tracks whether the toolbar and status bar are shown; switchBarVisibility flips it after each
     * toggle.
     */
    private boolean isShowBar = true;
    private MutipleTouchViewPager viewpager;
    private ViewPagerAdapter adapter;
    private FloatingActionMenu floatMenu;

    public static void lunch(Activity activity, List<Photo> photos, int position) {
        Intent intent = new Intent();
        intent.putExtra(POSITION, position);
        // The cast means the list passed in must be Serializable at runtime, or putExtra fails
        // with a ClassCastException.
        intent.putExtra(PHOTO, (Serializable) photos);
        intent.setClass(activity, OnlineDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_online_detail;
    }

    @Override
    protected void initUI() {
        setActionTitle("详情");
        transparentStatusBar(R.id.top_view, true);
        // Transparent background so the toolbar sits over the photo instead of hiding part of it.
        viewToolBar.setBackgroundColor(getResources().getColor(R.color.ab_transparent));
        viewpager = findViewById(R.id.viewpager);
        floatMenu = findViewById(R.id.floatMenu);
        floatMenu.setClosedOnTouchOutside(true);
    }

    @Override
    protected void initData() {
        position = getIntent().getIntExtra(POSITION, 0);
        // Unchecked cast back to the list put in by lunch; an intent without this extra would
        // leave photos null.
        photos = (List<Photo>) getIntent().getSerializableExtra(PHOTO);
        for (Photo photo : photos) {
            Fragment fragment = PhotoViewFragment.lunch(photo);
            fragments.add(fragment);
        }

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // position already holds this index, so the first page is correct even before the page
        // listener exists.
        viewpager.setCurrentItem(position);
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.wallpaper).setOnClickListener(this);
        findViewById(R.id.download).setOnClickListener(this);
        findViewById(R.id.diy).setOnClickListener(this);
        findViewById(R.id.lock).setOnClickListener(this);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // Keeps position in step with swipes so the menu actions act on the visible photo.
                position = page;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lock:
                // Opens the app for Config.LOCK_PACKAGE when it is installed, otherwise shows the
                // screen for downloading it.
                if (LibMiscUtils.hasInstallApp(Config.LOCK_PACKAGE)) {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(Config.LOCK_PACKAGE);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(launchIntent);
                } else {
                    DownloadLockActivity.lunch(activity);
                }
                floatMenu.close(true);
                break;

            case R.id.diy:
                OnlineDiyActivity.lunch(activity, photos.get(position).getUrl());
                floatMenu.close(true);
                break;

            case R.id.wallpaper:
                // VIP users skip the isFree check; for others a false result shows the unlock
                // dialog and sets nothing.
                if (LibLoginUtil.isVip()) {
                    dealWallPaper();
                } else {
                    if (LibLoginUtil.isFree("wallpaper")) {
                        dealWallPaper();
                    }else {
                        LibUIHelper.showUnLockDialog(activity, "设为壁纸");
                    }
                }
                break;

            case R.id.download:
                if (LibLoginUtil.isVip()) {
                    dealDownload();
                } else {
                    if (LibLoginUtil.isFree("download")) {
                        dealDownload();
                    }else {
                        LibUIHelper.showUnLockDialog(activity, "下载壁纸");
                    }
                }
                break;
        }
    }

    private void dealWallPaper() {
        setWallPaper();
        floatMenu.close(true);
    }

    private void dealDownload() {
        // Request code 0 is the only permission request in this class. A grant comes back through
        // onRequestPermissionsResult to onPermissionsGranted, which starts downloadImage.
        if (!EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "请开启手机储存权限！", 0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            downloadImage();
        }
        // The menu closes even while the permission prompt is still pending.
        floatMenu.close(true);
    }

    private void setWallPaper() {
        showProgressDialog("处理中，请稍等");
        // A null bitmap from the load callback is treated as failure.
        GlideHelper.loadImageBack(photos.get(position).getUrl(), bitmap -> {
            if (bitmap != null) {
                TaskExecutor.executeTask(activity, () -> {
                    try {
                        WallpaperManager manager = WallpaperManager.getInstance(activity);
                        // Suggests a wallpaper size equal to the screen's pixel width and height
                        // before setting the bitmap.
                        manager.suggestDesiredDimensions(UIHelper.getScreenPixWidth(activity), UIHelper.getScreenPixHeight(activity));
                        manager.setBitmap(bitmap);
                        showToast("壁纸设置成功");
                        hideProgressDialog();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToast("壁纸设置失败");
                        hideProgressDialog();
                    }
                });
            } else {
                hideProgressDialog();
                showToast("壁纸设置失败");
                hideProgressDialog();
            }
        });
    }

    private void downloadImage() {
        showProgressDialog("下载中，请稍等");
        // Taken now, so a swipe during the load cannot name the file after another photo.
        String url = photos.get(position).getUrl();
        GlideHelper.loadImageBack(url, bitmap -> {
            if (bitmap != null) {
                TaskExecutor.executeTask(activity, () -> {
                    // A stored value of 0, which is also the default, saves to the album. Any
                    // other value writes a JPEG under Config.IMAGE_PATH.
                    int savePosition = LibSPUtil.getInstance().getInt(UserSettings.DOWNLOAD_POSITION, 0);
                    if (savePosition == 0) {
                        BitmapUtil.savaToAlbum(activity, bitmap);
                        hideProgressDialog();
                        showToast("图片成功保存到相册");
                    } else {
                        // Naming by the MD5 of the URL maps the same photo to the same file each
                        // time.
                        String imageName = LibMD5Utils.getMD5(url) + ".jpg";
                        File dir = new File(Config.IMAGE_PATH);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        String imagePath = Config.IMAGE_PATH + imageName;
                        File file = new File(imagePath);
                        // An existing file is kept as is, so repeating a download does not rewrite
                        // it.
                        if (!file.exists()) {
                            BitmapUtil.saveBitmap(bitmap, file);
                        }
                        hideProgressDialog();
                        showToast("图片路径WallPaper/download/image" + imageName);
                    }
                });
            } else {
                hideProgressDialog();
                showToast("下载失败");
            }
        });
    }

    /**
     * Hides the toolbar and status bar when shown, and shows them when hidden.
     */
    public void switchBarVisibility() {
        if (isShowBar) {
            viewToolBar.setVisibility(View.GONE);
            hideStatusBar();
        } else {
            viewToolBar.setVisibility(View.VISIBLE);
            showStatusBar();
        }
        isShowBar = !isShowBar;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // requestCode is not checked because downloading is the only action here that asks for a
        // permission.
        downloadImage();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showToast("请进入权限管理，打开手机储存权限");
    }
}
