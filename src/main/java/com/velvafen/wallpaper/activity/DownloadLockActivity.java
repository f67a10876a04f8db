/*
 * Screen that downloads one APK to a fixed path in the download directory and then offers to
 * install it. initUI sets up the downloader and views. initData chooses the label and button state
 * from whether the file already exists. A tap on the progress button either opens the existing
 * file for install or starts a download. The download listener drives the button's progress,
 * finished and reset states, and keeps isDownload in step so that taps during a running download
 * do nothing.
 */
package com.velvafen.wallpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.utils.Config;
import com.velvafen.wallpaper.view.ArrowDownloadButton;
import com.jie.tool.util.LibMiscUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * 下载锁屏大全
 */

public class DownloadLockActivity extends BaseActivity implements View.OnClickListener {
    private ArrowDownloadButton arrowDownloadButton;
    private TextView description;

    /**
     * Fixed target path; whether a file exists here is the only thing that decides whether the
     * screen offers install or download.
     */
    private String path = Config.DOWNLOAD_PATH + "锁屏大全.apk";
    /**
     * Set true on the first progress callback and cleared on completion or error; while it is
     * true, tapping the button does not start another download.
     */
    private boolean isDownload = false;

    public static void lunch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, DownloadLockActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initUI() {
        transparentStatusBar(R.id.top_view, true);

        // Done before downloadLock uses FileDownloader.getImpl().
        FileDownloader.setup(this);
        description = findViewById(R.id.description);
        arrowDownloadButton = findViewById(R.id.progressBtn);
    }

    @Override
    protected void initData() {
        // A file left from an earlier run counts as complete, so the button starts in its finished
        // state.
        File file = new File(path);
        if (file.exists()) {
            description.setText("点击安装");
            arrowDownloadButton.completed();
        } else {
            description.setText("点击下载");
        }

    }

    @Override
    protected void initListener() {
        arrowDownloadButton.setOnClickListener(this);
        findViewById(R.id.actionbar_left_btn).setOnClickListener(this);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_download_lock;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left_btn:
                finish();
                break;

            case R.id.progressBtn:
                // Checked again on each tap, so a file the listener has just finished is opened
                // instead of being downloaded again.
                File file = new File(path);
                if (file.exists()) {
                    LibMiscUtils.openAPKFile(activity, path);
                } else {
                    if (!isDownload) {
                        downloadLock();
                    }
                }
                break;
        }
    }

    private void downloadLock() {
        showToast("开始下载");
        String url = "https://openbox.mobilem.360.cn/index/d/sid/3302815";
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        isDownload = true;
                        // Fraction of bytes received, scaled to a 0–100 value; for example, 250 of
                        // 1000 bytes gives 0.25 and progress 25.
                        float progres = (float) soFarBytes / totalBytes;
                        arrowDownloadButton.setProgress((int) (100 * progres));
                        arrowDownloadButton.startAnimating();
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        description.setText("点击安装");
                        arrowDownloadButton.completed();
                        // Cleared so the flag no longer blocks taps; the next tap finds the file
                        // and opens it for install.
                        isDownload = false;
                        showToast("下载完成");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        // Cleared so the next tap can start a new download; the button returns to
                        // its initial state.
                        isDownload = false;
                        description.setText("点击下载");
                        Log.d("DownloadLockActivity",e.toString());
                        arrowDownloadButton.reset();
                        showToast("下载失败，请重新下载");
                    }
                })
                .start();
    }

}
