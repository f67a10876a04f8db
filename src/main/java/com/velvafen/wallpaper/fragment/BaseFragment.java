/*
 * Common base for the app's fragments: it stores the host as a BaseActivity and declares
 * main-thread EventBus handlers for ad removal and order events. The two order handlers are empty
 * so subclasses can override only the ones they need.
 */
package com.velvafen.wallpaper.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.velvafen.wallpaper.activity.BaseActivity;
import com.velvafen.wallpaper.bean.eventbus.OrderCompleteEvent;
import com.velvafen.wallpaper.bean.eventbus.OrderSelectEvent;
import com.jie.tool.bean.event.LibRemoveAdEvent;
import com.jie.tool.fragment.LibFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends LibFragment {

    public BaseActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, because any other host makes this cast throw.
        activity = (BaseActivity) getActivity();
    }

    /**
     * Stops the banner ad once ads have been removed.
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void removeAdEvent(LibRemoveAdEvent event) {
        // adBannerUtil stays null in fragments that never create a banner, hence the check.
        if (adBannerUtil != null) adBannerUtil.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderCompleteEvent(OrderCompleteEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderSelectEvent event) {

    }
}
