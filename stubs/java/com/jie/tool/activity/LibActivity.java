// Stand-in for the base library's screen: a bar (back, title, right text) above the content.
package com.jie.tool.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.jie.tool.R;
import com.jie.tool.util.ad.AdBannerUtil;
import com.jie.tool.util.ad.AdNativeUtil;

public abstract class LibActivity extends AppCompatActivity {
    /**
     * The bar (@id/action_bar).
     */
    protected View viewToolBar;
    protected AdBannerUtil adBannerUtil;
    protected AdNativeUtil adNativeUtil;
    protected ImmersionBar mImmersionBar;
    private ImageView leftBtn;
    private TextView titleView;
    private TextView rightText;
    private ProgressDialog progressDialog;
    /**
     * Until when (elapsed realtime) a second back press exits.
     */
    private long exitDeadline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adNativeUtil = new AdNativeUtil();
        setContentView(R.layout.lib_activity_base);
        viewToolBar = findViewById(R.id.action_bar);
        leftBtn = findViewById(R.id.actionbar_left_btn);
        titleView = findViewById(R.id.lib_title);
        rightText = findViewById(R.id.lib_right_text);
        leftBtn.setOnClickListener(this::onLeftClick);
        rightText.setOnClickListener(this::onRightTextClick);
        getLayoutInflater().inflate(setContentLayout(), (ViewGroup) findViewById(R.id.lib_content), true);
        initUI();
        initData();
        initListener();
    }

    protected abstract int setContentLayout();

    protected abstract void initUI();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Transparent status bar over the given view (padded by the status bar height), dark or light icons.
     */
    public void transparentStatusBar(int viewId, boolean darkFont) {
        mImmersionBar = ImmersionBar.with(this).transparentStatusBar().titleBar(viewId).statusBarDarkFont(darkFont);
        mImmersionBar.init();
    }

    /**
     * Colours the bar and the status bar.
     */
    public void setToolBar(int colorRes, boolean darkFont) {
        viewToolBar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        mImmersionBar = ImmersionBar.with(this).statusBarColor(colorRes).fitsSystemWindows(true).statusBarDarkFont(darkFont);
        mImmersionBar.init();
    }

    public void setActionTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Null hides the right text.
     */
    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /**
     * 0 hides the left button.
     */
    public void setLeftIcon(int resId) {
        if (resId == 0) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setImageResource(resId);
            leftBtn.setVisibility(View.VISIBLE);
        }
    }

    public void onLeftClick(View view) {
        finish();
    }

    public void onRightTextClick(View view) {
    }

    public void onRightClick(View view) {
    }

    /**
     * May be called from any thread.
     */
    public void showToast(String msg) {
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * May be called from any thread.
     */
    public void showProgressDialog(String msg) {
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) return;
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(msg);
            progressDialog.show();
        });
    }

    /**
     * May be called from any thread, also when no dialog shows.
     */
    public void hideProgressDialog() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        });
    }

    public void hideStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * First press: "再按一次退出"; a second press within 2 seconds finishes.
     */
    public void backPressed() {
        long now = SystemClock.elapsedRealtime();
        if (now < exitDeadline) {
            finish();
        } else {
            exitDeadline = now + 2000;
            showToast("再按一次退出");
        }
    }
}
