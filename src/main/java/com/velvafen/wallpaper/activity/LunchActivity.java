package com.velvafen.wallpaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.utils.UIHelper;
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
                switch (msg.what) {
                    case 0:
                        if (!restart) {
                            if (LibSPUtil.getInstance().getBoolean("order_init", true)) {
                                OrderActivity.lunch(LunchActivity.this, true);
                            } else {
                                MainActivity.lunch(LunchActivity.this);
                            }
                        }
                        finish();
                        break;
                    case 1:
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
        LibAdHelper.getInstance().setBannerAd(LibSPUtil.getInstance().getInt("bannerAd_2", 2));
        LibAdHelper.getInstance().setSplashAd(LibSPUtil.getInstance().getInt("splashAd_2", 2));
        LibAdHelper.getInstance().setJumpInter(LibSPUtil.getInstance().getInt("jumpInter", 2));
        LibAdHelper.getInstance().setRewardAd(LibSPUtil.getInstance().getInt("rewardAd", 2));
    }

    @Override
    protected void initProtocol(final ParamInitListener listener) {
        ParamEngine.getParam(LibHelper.getPlf(), new LibHttpCallBack() {
            @Override
            public <T> void onSuccess(JSONObject json, T t) {
                try {
                    if (json != null) {
                        if (json.has("updateInfo")) {
                            LibSPUtil.getInstance().put("updateInfo", json.optString("updateInfo"));
                        }
                        if (json.has("bannerAd_2")) {
                            LibSPUtil.getInstance().put("bannerAd_2", json.optInt("bannerAd_2"));
                        }
                        if (json.has("splashAd_2")) {
                            LibSPUtil.getInstance().put("splashAd_2", json.optInt("splashAd_2"));
                        }
                        if (json.has("bigInter")) {
                            LibSPUtil.getInstance().put("bigInter", json.optInt("bigInter"));
                        }
                        if (json.has("jumpInter")) {
                            LibSPUtil.getInstance().put("jumpInter", json.optInt("jumpInter"));
                        }
                        if (json.has("rewardAd")) {
                            LibSPUtil.getInstance().put("rewardAd", json.optInt("rewardAd"));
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
                if(listener != null){
                    listener.init();
                }
            }
        });

    }

    public static void lunch(Context context,boolean restart){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("restart",restart);
        intent.setClass(context,LunchActivity.class);
        context.startActivity(intent);
    }
}
