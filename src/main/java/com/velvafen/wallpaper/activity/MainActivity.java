/*
 * Hosts the app's three main pages (online wallpapers, local images, more features) in a pager and
 * switches between them from a side drawer menu. Each switch updates the action bar title, the
 * right text and the drawer icons together. initUI attaches the adapter to the still-empty
 * fragmentList, and initData then fills that list and notifies the adapter, so initData depends on
 * fields set in initUI. On start it also reads a cached update record from shared preferences and
 * may show an update dialog. After the install-permission screen returns, onActivityResult repeats
 * the same check to open the downloaded APK.
 */
package com.velvafen.wallpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.velvafen.wallpaper.MyApplication;
import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.adapter.MainAdapter;
import com.velvafen.wallpaper.fragment.MoreFragment;
import com.velvafen.wallpaper.fragment.PhotoLocalFragment;
import com.velvafen.wallpaper.fragment.PhotoOnlineFragment;
import com.velvafen.wallpaper.utils.Config;
import com.velvafen.wallpaper.utils.UIHelper;
import com.velvafen.wallpaper.utils.UserSettings;
import com.velvafen.wallpaper.view.CustomViewPager;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jie.tool.bean.UpdateInfo;
import com.jie.tool.util.LibMiscUtils;
import com.jie.tool.util.LibSPUtil;
import com.jie.tool.util.LibUIHelper;
import com.jie.tool.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 在线图片Fragment
     */
    private PhotoOnlineFragment photoOnlineFragment;

    /**
     * 本地图片Fragment
     */
    private PhotoLocalFragment photoLocalFragment;

    /**
     * 更多Fragment
     */
    private MoreFragment moreFragment;

    /**
     * Page indices 0, 1 and 2 map to the order of fragmentList: online, local, more.
     */
    private CustomViewPager noScrollViewPager;
    private MainAdapter adapter;
    /**
     * The same list instance is handed to MainAdapter, so adding to it later changes what the
     * adapter shows.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private DrawerLayout drawerLayout;
    private View menuView;
    private ImageView ivOnline;
    private ImageView ivLocal;
    private ImageView ivMore;

    /**
     * Starts MainActivity through UIHelper with zoom-in and zoom-out transition animations.
     */
    public static void lunch(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity,MainActivity.class);
        UIHelper.goTo(activity,intent,R.anim.screen_zoom_in,R.anim.screen_zoom_out);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_main;
    }

    @Override
    protected void initUI() {
        MyApplication.getInstance().initApp();
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.titleBar(R.id.action_bar);
        mImmersionBar.statusBarDarkFont(true,0.20f);
        mImmersionBar.init();
        setLeftIcon(R.drawable.icon_ab_menu);
        setRightText("订阅");
        setActionTitle("在线壁纸");
        noScrollViewPager = findViewById(R.id.viewpager);
        // The list is still empty here and is only filled in initData.
        adapter = new MainAdapter(getSupportFragmentManager(), fragmentList);
        noScrollViewPager.setAdapter(adapter);
        drawerLayout = findViewById(R.id.drawerLayout);
        // Unlocked, so the drawer can be swiped open as well as toggled by the left icon.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        menuView = findViewById(R.id.menu);
        ivOnline = findViewById(R.id.online);
        ivLocal = findViewById(R.id.local);
        ivMore = findViewById(R.id.more);

        adNativeUtil.loadNativeAd();
    }

    @Override
    protected void initData() {
        photoOnlineFragment = new PhotoOnlineFragment();
        moreFragment = new MoreFragment();
        photoLocalFragment = new PhotoLocalFragment();
        // This add order fixes the page indices that onClick passes to setCurrentItem.
        fragmentList.add(photoOnlineFragment);
        fragmentList.add(photoLocalFragment);
        fragmentList.add(moreFragment);
        // Needed because the list changed after the adapter was attached; without it the pager
        // would keep showing no pages.
        adapter.notifyDataSetChanged();
        noScrollViewPager.setCurrentItem(0, false);

        checkUpdate();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.online_layout).setOnClickListener(this);
        findViewById(R.id.local_layout).setOnClickListener(this);
        findViewById(R.id.more_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch shows one page without animation and closes the drawer. It marks only the
        // chosen icon with its select drawable and resets the other two to normal.
        switch (v.getId()) {
            case R.id.online_layout:
                setActionTitle("在线壁纸");
                setRightText("订阅");
                noScrollViewPager.setCurrentItem(0, false);
                drawerLayout.closeDrawers();
                ivOnline.setImageResource(R.drawable.btn_online_select);
                ivMore.setImageResource(R.drawable.btn_more_normal);
                ivLocal.setImageResource(R.drawable.btn_local_normal);
                break;

            case R.id.local_layout:
                setActionTitle("本地图片");
                // Only the online page keeps the right text, so its click handler is reachable
                // only from that page.
                setRightText(null);
                // The local fragment reloads its data every time this entry is chosen, not only
                // the first time.
                photoLocalFragment.getData();
                noScrollViewPager.setCurrentItem(1, false);
                drawerLayout.closeDrawers();
                ivLocal.setImageResource(R.drawable.btn_local_select);
                ivOnline.setImageResource(R.drawable.btn_online_normal);
                ivMore.setImageResource(R.drawable.btn_more_normal);
                break;

            case R.id.more_layout:
                setActionTitle("更多功能");
                setRightText(null);
                noScrollViewPager.setCurrentItem(2, false);
                drawerLayout.closeDrawers();
                ivOnline.setImageResource(R.drawable.btn_online_normal);
                ivLocal.setImageResource(R.drawable.btn_local_normal);
                ivMore.setImageResource(R.drawable.btn_more_select);
                break;
        }
    }


    @Override
    public void onLeftClick(View view) {
        if (drawerLayout.isDrawerOpen(menuView)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(menuView);
        }
    }

    @Override
    public void onBackPressed() {
        // Hands back handling to the inherited backPressed instead of the default finish.
        backPressed();
    }


    @Override
    public void onRightTextClick(View view) {
        super.onRightTextClick(view);
        OrderActivity.lunch(activity,false);
    }

    /**
     * Shows the update dialog only when cached JSON exists, parses to a non-null UpdateInfo with
     * type 1, and has a newer versionCode. For example, a stored versionCode of 12 with 10
     * installed shows it, while a stored versionCode of 10 or type 0 does nothing.
     */
    private void checkUpdate() {
        String updateInfoJson = LibSPUtil.getInstance().getString(UserSettings.UPDATE_INFO);
        if (!StringUtil.isEmpty(updateInfoJson)) {
            UpdateInfo updateInfo = new Gson().fromJson(updateInfoJson, UpdateInfo.class);
            if (updateInfo != null && updateInfo.getType() == 1 && updateInfo.getVersionCode() > LibMiscUtils.getVersionCode()) {
                LibUIHelper.showUpdateDialog(activity, updateInfo);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The permission screen reports a cancelled result when left with back, so that result is
        // handled too; canRequestPackageInstalls() below tells whether permission was granted.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            // Returned from the "install unknown apps" permission screen
            if (requestCode == 11111) {
                // Asked directly rather than trusting resultCode, since both OK and cancelled
                // results arrive here.
                boolean canInstall = getPackageManager().canRequestPackageInstalls();

                if (canInstall) {
                    String updateInfoJson = LibSPUtil.getInstance().getString(UserSettings.UPDATE_INFO);
                    if (!StringUtil.isEmpty(updateInfoJson)) {
                        UpdateInfo updateInfo = new Gson().fromJson(updateInfoJson, UpdateInfo.class);
                        // Same conditions as checkUpdate, so the APK is only opened for an update
                        // that is still newer than the installed build.
                        if (updateInfo != null && updateInfo.getType() == 1 && updateInfo.getVersionCode() > LibMiscUtils.getVersionCode()) {
                            String appName = MyApplication.getInstance().getResources().getString(R.string.app_name);
                            // The file name is the app name, then "V", then the version name. For
                            // example, app name "Foo" and versionName "2.1" give "FooV2.1.apk"
                            // under Config.DOWNLOAD_PATH.
                            String newApkName = appName + "V" + updateInfo.getVersionName() + ".apk";
                            LibMiscUtils.openAPKFile(activity, Config.DOWNLOAD_PATH + newApkName);
                        }
                    }
                }
            }
        }
    }
}
