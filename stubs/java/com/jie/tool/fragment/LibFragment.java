// Stand-in for the base library's fragment: inflates its layout, runs the init hooks, joins EventBus.
package com.jie.tool.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jie.tool.activity.LibActivity;
import com.jie.tool.bean.event.LibRemoveAdEvent;
import com.jie.tool.util.ad.AdBannerUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class LibFragment extends Fragment {
    public AdBannerUtil adBannerUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(setContentLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        initData();
        initListener(view);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract int setContentLayout();

    protected abstract void initUI(View view);

    protected abstract void initData();

    protected abstract void initListener(View view);

    /**
     * Ads were removed; subclasses subscribe to it.
     */
    public void removeAdEvent(LibRemoveAdEvent event) {
    }

    /**
     * Shown by the host LibActivity; may be called from any thread.
     */
    public void showProgressDialog(String msg) {
        FragmentActivity activity = getActivity();
        if (activity instanceof LibActivity) ((LibActivity) activity).showProgressDialog(msg);
    }

    public void hideProgressDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LibActivity) ((LibActivity) activity).hideProgressDialog();
    }
}
