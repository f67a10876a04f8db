/*
 * Shows a two-column staggered grid of photos for one category whose name arrives as an intent
 * extra and also becomes the title. initData builds one URL per image from the category and
 * UIHelper.getImageCount, shuffles them and hands them to the adapter.
 */
package com.velvafen.wallpaper.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.adapter.OnlineAdapter;
import com.velvafen.wallpaper.bean.Photo;
import com.velvafen.wallpaper.utils.UIHelper;
import com.jie.tool.util.ad.AdBannerUtil;
import com.jie.tool.util.ad.AdBigInterUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnlineListActivity extends BaseActivity {

    /**
     * Intent extra key shared by lunch and initUI.
     */
    private static final String PHOTO_TYPE = "photo_type";
    public List<Photo> data = new ArrayList();

    private String type;
    private RecyclerView recyclerView;
    private OnlineAdapter adapter;
    public List<Object> all = new ArrayList();

    public static void lunch(Activity activity, String viewType) {
        Intent intent = new Intent();
        intent.putExtra(PHOTO_TYPE, viewType);
        intent.setClass(activity, OnlineListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_online_list;
    }

    @Override
    protected void initUI() {
        type = getIntent().getStringExtra(PHOTO_TYPE);
        setActionTitle(type);

        transparentStatusBar(R.id.top_view, true);
        AdBigInterUtil.getJumpInter(this);
        viewToolBar.setBackgroundColor(getResources().getColor(R.color.ab_transparent));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        adapter = new OnlineAdapter(this);
        recyclerView.setAdapter(adapter);

        adBannerUtil = AdBannerUtil.getAdBannerUtil(activity, null);
    }

    @Override
    protected void initData() {
        // URLs are numbered from 1, so a count of 3 gives images 1.jpg, 2.jpg and 3.jpg under the
        // category folder.
        for (int i = 0; i < UIHelper.getImageCount(type); i++) {
            String url = "http://photos.example/" + type + "/" + (i + 1) + ".jpg";

            data.add(new Photo(url));
        }
        // Gives a different order on each launch.
        Collections.shuffle(data);

        // Copied after shuffling, so all holds the same Photo objects in the same order as data.
        all.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {

    }
}
