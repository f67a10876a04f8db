/*
 * Lets the user lay picture stickers from the app's assets and text stickers over a background
 * image loaded from a URL, then set the result as the system wallpaper. initUI wires the views and
 * the sticker handle icons. initData starts the background load and picks a timestamped output
 * file under Config.DIY_PATH. initListener hooks the menu buttons and the sticker picker.
 * floatMenu and pickerView take turns on screen: opening the picker or the text dialog hides the
 * menu, and each select, confirm or cancel path shown here brings it back.
 */
package com.velvafen.wallpaper.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.connect.GlideHelper;
import com.velvafen.wallpaper.connect.ImageLoadCallBack;
import com.velvafen.wallpaper.utils.BitmapUtil;
import com.velvafen.wallpaper.utils.Config;
import com.velvafen.wallpaper.utils.RequestCode;
import com.velvafen.wallpaper.utils.UIHelper;
import com.velvafen.wallpaper.view.CustomTextSticker;
import com.velvafen.wallpaper.view.sticker.EmoticonPickerView;
import com.velvafen.wallpaper.view.sticker.IEmoticonSelectedListener;
import com.github.clans.fab.FloatingActionMenu;
import com.jie.tool.util.StringUtil;
import com.jie.tool.util.TaskExecutor;
import com.jie.tool.util.ad.AdBannerUtil;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Screen that lays stickers and text over a wallpaper loaded from a URL and can set the result as
 * the system wallpaper. The caller gets a result back under request code RequestCode.ONLINE_DIY.
 */
public class OnlineDiyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key written by lunch and read back in initData.
     */
    private static final String URL = "url";
    private String url;

    private ImageView bg;
    private FloatingActionMenu floatMenu;
    /**
     * Starts true because the toolbar and status bar are visible on entry; each tap on the
     * background flips it.
     */
    private boolean isShowBar = true;
    private EmoticonPickerView pickerView;
    private StickerView stickerView;
    /**
     * Output path for the sticker composite; assigned in initData, written when the user sets the
     * wallpaper with stickers present, and deleted in onDestroy.
     */
    private File diyFile;

    /**
     * Starts the screen with startActivityForResult, so the calling activity's onActivityResult
     * sees request code RequestCode.ONLINE_DIY when this one finishes.
     */
    public static void lunch(Activity activity, String url) {
        Intent intent = new Intent();
        intent.putExtra(URL, url);
        intent.setClass(activity, OnlineDiyActivity.class);
        activity.startActivityForResult(intent, RequestCode.ONLINE_DIY);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_online_diy;
    }

    @Override
    protected void initUI() {
        setActionTitle("DIY");
        setRightText("设为壁纸");

        transparentStatusBar(R.id.top_view, true);
        viewToolBar.setBackgroundColor(getResources().getColor(R.color.ab_transparent));

        bg = findViewById(R.id.bg);
        floatMenu = findViewById(R.id.floatMenu);
        stickerView = findViewById(R.id.sticker_view);
        pickerView = findViewById(R.id.emoticon_picker_view);

        // The second constructor argument picks the corner of a selected sticker where the icon is
        // drawn, so the four handles use four different corners; two of them zoom.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(
                        this,
                        R.drawable.sticker_ic_close_white_18dp),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                3);
        scaleIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon scaleIcon2 = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                2);
        scaleIcon2.setIconEvent(new ZoomIconEvent());

        // Replaces the sticker view's handle set with these four icons.
        stickerView.setIcons(Arrays.asList(deleteIcon, flipIcon, scaleIcon, scaleIcon2));

        // Stored in the field inherited from BaseActivity.
        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra(URL);
        // Loads the background asynchronously; url is also kept for the no-sticker path in
        // onRightTextClick, which loads it again as a Bitmap.
        GlideHelper.loadImage(bg, url, GlideHelper.ImageType.NULL);
        // The folder must exist before BitmapUtil.saveBitmap writes diyFile into it.
        File fileDir = new File(Config.DIY_PATH);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // Only the path is built here; nothing is written until the user sets a wallpaper with
        // stickers.
        diyFile = new File(Config.DIY_PATH + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.bg).setOnClickListener(this);
        findViewById(R.id.txt).setOnClickListener(this);
        findViewById(R.id.photo).setOnClickListener(this);
        findViewById(R.id.clean).setOnClickListener(this);

        // Each choice or cancel in the picker hides it and shows floatMenu again, undoing what the
        // photo button did.
        pickerView.show(new IEmoticonSelectedListener() {
            @Override
            public void onStickerSelected(String path, String fileName) {
                // Builds an asset path, e.g. path "cat" and fileName "a.png" give
                // "sticker/cat/a.png".
                String filePath = "sticker/" + path + "/" + fileName;
                Drawable drawable = BitmapUtil.getFromAssets(filePath);
                stickerView.addSticker(new DrawableSticker(drawable));
                floatMenu.setVisibility(View.VISIBLE);
                pickerView.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                floatMenu.setVisibility(View.VISIBLE);
                pickerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bg:
                // Tapping the background toggles the toolbar and status bar together so the image
                // can be seen unobstructed.
                if (isShowBar) {
                    viewToolBar.setVisibility(View.GONE);
                    hideStatusBar();
                } else {
                    viewToolBar.setVisibility(View.VISIBLE);
                    showStatusBar();
                }
                isShowBar = !isShowBar;
                break;
            case R.id.clean:
                // Clears all stickers; an empty view makes onRightTextClick fall back to the plain
                // background image.
                stickerView.removeAllStickers();
                floatMenu.close(true);
                break;
            case R.id.photo:
                //选择
                floatMenu.close(true);
                floatMenu.setVisibility(View.GONE);
                pickerView.setVisibility(View.VISIBLE);
                break;
            case R.id.txt:
                // Hides the picker and menu while the text dialog is open; each dialog outcome
                // shows the menu again.
                pickerView.setVisibility(View.GONE);

                floatMenu.close(true);
                floatMenu.setVisibility(View.GONE);

                UIHelper.showInputDialog(activity, false,
                        "编辑文字",
                        "请输入内容",
                        null,
                        new UIHelper.OnInputClickListener() {
                            @Override
                            public void onClick(String txt) {
                                // An empty entry shows a toast, and floatMenu shows again as after
                                // a cancel, since the dialog is already closed.
                                if (StringUtil.isEmpty(txt)) {
                                    showToast("请输入内容");
                                    floatMenu.setVisibility(View.VISIBLE);
                                } else {
                                    CustomTextSticker textSticker = new CustomTextSticker(activity);
                                    textSticker
                                            .setText(txt)
                                            .setTextColor(getResources().getColor(R.color.white))
                                            .resizeText();
                                    stickerView.addSticker(textSticker, 2);
                                    floatMenu.setVisibility(View.VISIBLE);
                                    UIHelper.hideInputMethodWindow(activity);
                                }
                            }
                        }, new UIHelper.OnDialogClickListener() {
                            @Override
                            public void onClick() {
                                floatMenu.setVisibility(View.VISIBLE);
                                UIHelper.hideInputMethodWindow(activity);
                            }
                        });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the saved composite, as it is only needed while the wallpaper is being set.
        if (diyFile != null) {
            diyFile.delete();
        }
    }

    @Override
    public void onRightTextClick(View v) {
        super.onRightTextClick(v);

        // With stickers, the composite is rendered and saved; with none, the original image is
        // fetched from url instead.
        if (stickerView.getStickerCount() > 0) {
            showProgressDialog("处理中，请稍后");

            // Rendered and saved before the task starts, so the task only hands the same bitmap to
            // WallpaperManager.
            Bitmap bitmap = stickerView.createBitmap();
            BitmapUtil.saveBitmap(bitmap, diyFile);

            TaskExecutor.executeTask(activity, new Runnable() {

                @Override
                public void run() {
                    try {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);

                        int width = UIHelper.getScreenPixWidth(activity);
                        int height = UIHelper.getScreenPixHeight(activity);

                        // Asks for a wallpaper of exactly screen size, e.g. 1080 by 2400 on such a
                        // screen, before setting it.
                        wallpaperManager.suggestDesiredDimensions(width, height);
                        wallpaperManager.setBitmap(bitmap);
                        showToast("壁纸设置成功");
                        hideProgressDialog();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToast("壁纸设置失败");
                        hideProgressDialog();
                    }
                    hideProgressDialog();
                }
            });
        } else {
            // No stickers: loads the original image as a Bitmap through Glide and sets that as the
            // wallpaper.
            GlideHelper.loadImageBack(url, new ImageLoadCallBack() {
                @Override
                public void onResult(final Bitmap loadedBitmap) {
                    // A null bitmap means the load gave nothing, so the failure toast shows and no
                    // wallpaper is set.
                    if (loadedBitmap != null) {
                        TaskExecutor.executeTask(activity, new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
                                    int width = UIHelper.getScreenPixWidth(activity);
                                    int height = UIHelper.getScreenPixHeight(activity);
                                    wallpaperManager.suggestDesiredDimensions(width, height);
                                    wallpaperManager.setBitmap(loadedBitmap);
                                    showToast("壁纸设置成功");
                                    hideProgressDialog();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    showToast("壁纸设置失败");
                                    hideProgressDialog();
                                }
                                hideProgressDialog();
                            }
                        });
                    } else {
                        hideProgressDialog();
                        showToast("壁纸设置失败");
                        hideProgressDialog();
                    }
                }
            });
        }

        // Closes the menu straight away in both branches, while the wallpaper work may still be
        // running.
        floatMenu.close(true);
    }

}
