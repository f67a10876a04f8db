// Stand-in for the base library's ad settings holder.
package com.jie.tool.util.ad;

public class LibAdHelper {
    private static final LibAdHelper INSTANCE = new LibAdHelper();
    private int bannerAd;
    private int splashAd;
    private int jumpInter;
    private int rewardAd;

    public static LibAdHelper getInstance() {
        return INSTANCE;
    }

    public void setBannerAd(int bannerAd) {
        this.bannerAd = bannerAd;
    }

    public void setSplashAd(int splashAd) {
        this.splashAd = splashAd;
    }

    public void setJumpInter(int jumpInter) {
        this.jumpInter = jumpInter;
    }

    public void setRewardAd(int rewardAd) {
        this.rewardAd = rewardAd;
    }
}
