/*
 * Holds app-wide constants: remote base addresses, the local folder tree, share text, and ad
 * setting names with their default values.
 */
package com.velvafen.wallpaper.utils;

import com.jie.tool.util.LibMiscUtils;

public class Config {
    public static final String PLF = "wallpaper";
    public static final String BASE_QN_URL = "http://wp.app-host.example/";
    public static final String LOGO_URL = "http://lock.app-host.example/wallpaper.png";

    /**
     * All local folders nest under the library's disk cache path. BASE_PATH adds WallPaper/, and
     * download/, image/ and diy/ sit inside it.
     */
    public static final String ROOT_PATH = LibMiscUtils.getDiskCachePath() + "/";
    public static final String BASE_PATH = ROOT_PATH + "WallPaper/";
    public static final String DOWNLOAD_PATH = BASE_PATH + "download/";
    public static final String IMAGE_PATH = BASE_PATH + "image/";
    public static final String DIY_PATH = BASE_PATH + "diy/";
    public static final String LOCK_PACKAGE = "com.jie.lockscreen";
    public static final String LOCK_URL = "http://openbox.mobilem.360.cn/index/d/sid/3302815";

    public static final String TITLE = "我发现了一款有趣的APP";
    public static final String CONTENT = "这是一款专业壁纸应用，拥有超全分类的高品质壁纸主题，手机必备的美化神器";

    public static final int SPLASH_AD_DEFAULT = 2;
    /**
     * The splash and banner names embed their default, so SPLASH_AD is splashAd_2 and BANNER_AD is
     * bannerAd_2; the other ad names do not.
     */
    public static final String SPLASH_AD = "splashAd_" + SPLASH_AD_DEFAULT;
    public static final int BANNER_AD_DEFAULT = 2;
    public static final String BANNER_AD = "bannerAd_" + BANNER_AD_DEFAULT;
    public static final int BIG_INTER_AD_DEFAULT = 2;
    public static final String BIG_INTER_AD = "bigInter";
    public static final int JUMP_INTER_AD_DEFAULT = 2;
    public static final String JUMP_INTER_AD = "jumpInter";
    public static final int REWARD_AD_DEFAULT = 2;
    public static final String REWARD_AD = "rewardAd";
}
