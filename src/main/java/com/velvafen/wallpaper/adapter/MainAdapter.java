package com.velvafen.wallpaper.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pager of the main screen's three pages.
 */
public class MainAdapter extends ViewPagerAdapter {

    /**
     * Pages come from the caller's list; nothing is added to ViewPagerAdapter.
     */
    public MainAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
