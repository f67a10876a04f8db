/*
 * Full-screen pager over a list of local photos passed in the intent, with a floating menu that
 * opens a lock-screen app or sets the visible photo as wallpaper. Setting the wallpaper takes
 * three steps. The current photo goes to UCrop for a 9:16 crop. onActivityResult turns the cropped
 * Uri into a file path. setWallPaper then loads that file through GlideHelper and passes the
 * bitmap to WallpaperManager on a background task. A page-change listener tracks the selected
 * index so the menu acts on the visible photo, and the cropped file is deleted when the activity
 * is destroyed.
 */
package com.velvafen.wallpaper.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.adapter.ViewPagerAdapter;
import com.velvafen.wallpaper.bean.Photo;
import com.velvafen.wallpaper.connect.GlideHelper;
import com.velvafen.wallpaper.connect.ImageLoadCallBack;
import com.velvafen.wallpaper.fragment.PhotoViewFragment;
import com.velvafen.wallpaper.utils.AlbumUtil;
import com.velvafen.wallpaper.utils.Config;
import com.velvafen.wallpaper.utils.UIHelper;
import com.github.clans.fab.FloatingActionMenu;
import com.jie.tool.util.GetPathFromUri4kitkat;
import com.jie.tool.util.LibMiscUtils;
import com.jie.tool.util.TaskExecutor;
import com.jie.tool.util.ad.AdBannerUtil;
import com.jie.tool.view.MutipleTouchViewPager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片详情界面
 */

public class LocalDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys shared by lunch and initData.
     */
    public static final String POSITION = "position";
    public static final String PHOTO = "photo";
    private List<Photo> photos = new ArrayList<>();
    private MutipleTouchViewPager viewpager;
    private ViewPagerAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the visible page; it starts from the extra, is updated on each page selection and
     * picks the photo to crop.
     */
    private int position;
    private FloatingActionMenu floatMenu;
    /**
     * Path of the latest cropped image, null until a crop succeeds; deleted in onDestroy.
     */
    private String cropPath;

    /**
     * Whether the toolbar and status bar are currently shown; flipped by switchBarVisibility.
     */
    private boolean isShowBar = true;

    public static void lunch(Activity activity, List<Photo> photos, int position) {
        Intent intent = new Intent();
        intent.putExtra(POSITION, position);
        // The list must be Serializable at runtime (for example an ArrayList) or this cast fails;
        // initData reads it back with getSerializableExtra.
        intent.putExtra(PHOTO, (Serializable) photos);
        intent.setClass(activity, LocalDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initUI() {
        setActionTitle("详情");
        transparentStatusBar(R.id.top_view, true);
        viewpager = findViewById(R.id.viewpager);
        floatMenu = findViewById(R.id.floatMenu);
        floatMenu.setClosedOnTouchOutside(true);
    }

    @Override
    protected void initData() {
        position = getIntent().getIntExtra(POSITION, 0);
        photos = (List<Photo>) getIntent().getSerializableExtra(PHOTO);
        // One PhotoViewFragment per photo, in list order, so the fragment index, the photo index
        // and the page position all match.
        for (Photo photo : photos) {
            PhotoViewFragment fragment = PhotoViewFragment.lunch(photo);
            fragments.add(fragment);
        }

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // Opens on the tapped photo; for example, position 3 in a list of 10 shows the fourth
        // page.
        viewpager.setCurrentItem(position);

        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.wallpaper).setOnClickListener(this);
        findViewById(R.id.lock).setOnClickListener(this);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LocalDetailActivity.this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_local_detail;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lock:
                // Launches the lock-screen package if it is installed; otherwise opens the screen
                // that downloads it.
                if (LibMiscUtils.hasInstallApp(Config.LOCK_PACKAGE)) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(Config.LOCK_PACKAGE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    DownloadLockActivity.lunch(activity);
                }
                floatMenu.close(true);
                break;
            case R.id.wallpaper:
                // Uses the photo on the selected page; a null Uri means the path could not be
                // resolved, and only a toast is shown.
                Uri uri = AlbumUtil.getUri(activity, photos.get(position).getUrl());
                if (uri != null) {
                    // Output goes to a new cache file named with the current time, so each crop
                    // writes a separate file; the ratio is fixed at 9 wide by 16 high.
                    UCrop ucrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "local" + System.currentTimeMillis())))
                            .withAspectRatio(9, 16);
                    UCrop.Options options = new UCrop.Options();
                    // Bottom controls are hidden; the result returns to onActivityResult with
                    // UCrop.REQUEST_CROP.
                    options.setHideBottomControls(true);
                    ucrop.withOptions(options);
                    ucrop.start(activity);
                } else {
                    showToast("出错啦，请重试");
                }
                floatMenu.close(true);
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop reaches setWallPaper; a UCrop error shows a toast, and any other
        // result code does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                Uri uri = UCrop.getOutput(data);
                // Turns the output Uri into a file path that GlideHelper loads and onDestroy later
                // deletes.
                cropPath = GetPathFromUri4kitkat.getPath(activity, uri);
                setWallPaper();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            showToast("出错啦，请重试");
        }
    }

    private void setWallPaper() {//设置手机壁纸
        showProgressDialog("处理中，请稍等");
        GlideHelper.loadImageBack(cropPath, new ImageLoadCallBack() {
            @Override
            public void onResult(final Bitmap bitmap) {
                if (bitmap != null) {
                    // setBitmap can throw IOException, so it runs as a TaskExecutor task instead
                    // of directly in the image callback.
                    TaskExecutor.executeTask(activity, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                WallpaperManager instance = WallpaperManager.getInstance(activity);
                                // Suggests wallpaper dimensions equal to the screen's pixel width
                                // and height before the bitmap is applied.
                                instance.suggestDesiredDimensions(UIHelper.getScreenPixWidth(activity), UIHelper.getScreenPixHeight(activity));
                                instance.setBitmap(bitmap);
                                showToast("壁纸设置成功");
                                hideProgressDialog();
                            } catch (IOException e) {
                                e.printStackTrace();
                                showToast("壁纸设置失败");
                                hideProgressDialog();
                            } finally {
                                hideProgressDialog();
                            }
                        }
                    });
                } else {
                    // A null bitmap means the cropped file could not be loaded.
                    hideProgressDialog();
                    showToast("壁纸设置失败");
                    hideProgressDialog();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the latest crop output from the cache; cropPath holds only the most recent path.
        if (cropPath != null) {
            File file = new File(cropPath);
            file.delete();
        }
    }

    /**
     * Switches between full-screen and normal display by hiding or showing the toolbar and status
     * bar together.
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
}
