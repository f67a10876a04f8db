// Stand-in for the base library's launch screen: permissions, remote params, then the splash.
package com.jie.tool.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jie.tool.Interface.ParamInitListener;
import com.jie.tool.R;
import com.jie.tool.bean.Perm;
import com.jie.tool.util.ad.AdSplashUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class LibLunchActivity extends AppCompatActivity {
    /**
     * The full-screen background view.
     */
    protected View bg;
    /**
     * Set by the subclass; the splash sends it message 1 when done.
     */
    protected Handler handler;
    /**
     * Intent extra "restart".
     */
    protected boolean restart;
    protected AdSplashUtil adSplashUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restart = getIntent().getBooleanExtra("restart", false);
        setContentView(R.layout.lib_activity_lunch);
        bg = findViewById(R.id.lib_bg);
        adSplashUtil = new AdSplashUtil(this);
        initUI();
        initAdConfig();
        initData();
    }

    protected abstract void initUI();

    protected abstract void initData();

    protected abstract void initAdConfig();

    protected abstract void initProtocol(ParamInitListener listener);

    public Handler getHandler() {
        return handler;
    }

    /**
     * Asks for the permissions not yet granted (without waiting), then loads the params; after
     * that runs the listener, or the splash when there is none.
     */
    public void showProtocol(Activity activity, List<Perm> perms, ParamInitListener listener) {
        List<String> missing = new ArrayList<>();
        for (Perm perm : perms) {
            for (String p : perm.getType().getPermissions()) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
        }
        if (!missing.isEmpty()) ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1002);
        initProtocol(() -> {
            if (listener != null) {
                listener.init();
            } else {
                adSplashUtil.initSplashAd();
            }
        });
    }
}
