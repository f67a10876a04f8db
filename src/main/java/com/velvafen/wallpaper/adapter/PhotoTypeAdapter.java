package com.velvafen.wallpaper.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pager of the online categories. The list is refilled with new fragments when the order
 * changes, so every page is rebuilt on notifyDataSetChanged.
 */
public class PhotoTypeAdapter extends ViewPagerAdapter {

    public PhotoTypeAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    /**
     * Reporting every page as gone makes notifyDataSetChanged swap in the refilled fragments;
     * keeping positions would leave the old pages on screen.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
