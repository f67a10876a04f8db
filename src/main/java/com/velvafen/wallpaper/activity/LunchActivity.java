/*
 * Splash screen built on the library's launch activity. On a fresh start it shows the protocol and
 * permission prompt; on a restart it goes straight to the splash ad. initProtocol fetches remote
 * parameters, stores the known update and ad keys in preferences, reapplies the ad settings and
 * calls the listener on success, on a parse exception and on a network error. The handler finishes
 * navigation: message 0 opens the order screen or the main screen and closes the splash, and
 * message 1 forwards to 0 unless the activity is already finishing.
 */
package com.velvafen.wallpaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.utils.Config;
import com.velvafen.wallpaper.utils.UIHelper;
import com.velvafen.wallpaper.utils.UserSettings;
import com.jie.tool.Interface.ParamInitListener;
import com.jie.tool.LibHelper;
import com.jie.tool.activity.LibLunchActivity;
import com.jie.tool.connect.LibHttpCallBack;
import com.jie.tool.engine.ParamEngine;
import com.jie.tool.util.LibConfig;
import com.jie.tool.util.LibSPUtil;
import com.jie.tool.util.ad.LibAdHelper;

import org.json.JSONObject;

/**
 * 启动页
 */

public class LunchActivity extends LibLunchActivity {
    @Override
    protected void initUI() {
        bg.setBackgroundResource(R.drawable.lunch);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // On a restart, message 0 starts no new screen and only finishes the splash.
                switch (msg.what) {
                    case 0:
                        if (!restart) {
                            // ORDER_INIT defaults to true, so the order screen opens until that
                            // preference is stored as false.
                            if (LibSPUtil.getInstance().getBoolean(UserSettings.ORDER_INIT, true)) {
                                OrderActivity.lunch(LunchActivity.this, true);
                            } else {
                                MainActivity.lunch(LunchActivity.this);
                            }
                        }
                        finish();
                        break;
                    case 1:
                        // Skips navigation if the activity is already finishing, so message 1
                        // cannot start a screen after the splash has closed.
                        if (!isFinishing()) {
                            handler.sendEmptyMessage(0);
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void initData() {
        if(restart){
            adSplashUtil.initSplashAd();
        }else{
            showProtocol(this,UIHelper.getPermList(),null);
        }
    }

    @Override
    protected void initAdConfig() {
        // Each ad setting is read from preferences with a default; initProtocol calls this again
        // after storing remote values, so those values apply in the same launch.
        LibAdHelper.getInstance().setBannerAd(LibSPUtil.getInstance().getInt(Config.BANNER_AD, Config.BANNER_AD_DEFAULT));
        LibAdHelper.getInstance().setSplashAd(LibSPUtil.getInstance().getInt(Config.SPLASH_AD, Config.SPLASH_AD_DEFAULT));
        LibAdHelper.getInstance().setJumpInter(LibSPUtil.getInstance().getInt(Config.JUMP_INTER_AD, Config.JUMP_INTER_AD_DEFAULT));
        LibAdHelper.getInstance().setRewardAd(LibSPUtil.getInstance().getInt(Config.REWARD_AD, Config.REWARD_AD_DEFAULT));
    }

    @Override
    protected void initProtocol(final ParamInitListener listener) {
        ParamEngine.getParam(LibHelper.getPlf(), new LibHttpCallBack() {
            @Override
            public <T> void onSuccess(JSONObject json, T t) {
                try {
                    if (json != null) {
                        // Each key is stored only if present, so a missing key keeps the value
                        // saved by an earlier launch.
                        if (json.has(UserSettings.UPDATE_INFO)) {
                            LibSPUtil.getInstance().put(UserSettings.UPDATE_INFO, json.optString(UserSettings.UPDATE_INFO));
                        }
                        if (json.has(Config.BANNER_AD)) {
                            LibSPUtil.getInstance().put(Config.BANNER_AD, json.optInt(Config.BANNER_AD));
                        }
                        if (json.has(Config.SPLASH_AD)) {
                            LibSPUtil.getInstance().put(Config.SPLASH_AD, json.optInt(Config.SPLASH_AD));
                        }
                        if (json.has(Config.BIG_INTER_AD)) {
                            LibSPUtil.getInstance().put(Config.BIG_INTER_AD, json.optInt(Config.BIG_INTER_AD));
                        }
                        if (json.has(Config.JUMP_INTER_AD)) {
                            LibSPUtil.getInstance().put(Config.JUMP_INTER_AD, json.optInt(Config.JUMP_INTER_AD));
                        }
                        if (json.has(Config.REWARD_AD)) {
                            LibSPUtil.getInstance().put(Config.REWARD_AD, json.optInt(Config.REWARD_AD));
                        }
                        LibConfig.setCommonParam(json);
                        initAdConfig();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(listener != null){
                    listener.init();
                }
            }

            @Override
            public void onError() {
                // A network failure also continues startup, using whatever values preferences
                // already hold.
                if(listener != null){
                    listener.init();
                }
            }
        });

    }

    /**
     * NEW_TASK lets a context that is not an activity start the splash; the restart flag is passed
     * as an extra.
     */
    public static void lunch(Context context,boolean restart){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("restart",restart);
        intent.setClass(context,LunchActivity.class);
        context.startActivity(intent);
    }
}
