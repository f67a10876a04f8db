/*
 * Shows the photos of one local image folder in a three-column staggered grid. The folder arrives
 * as a Serializable ImageGroup extra. initUI reads it, titles the screen with the folder name and
 * binds an adapter to an empty list. initData then copies the folder's photos into that same list
 * and refreshes the grid.
 */
package com.velvafen.wallpaper.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.adapter.LocalAdapter;
import com.velvafen.wallpaper.bean.ImageGroup;
import com.velvafen.wallpaper.bean.Photo;
import com.jie.tool.util.ad.AdBigInterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片列表
 */

public class LocalListActivity extends BaseActivity {
    private static final String IMAGE_GROUP = "image_group";
    private RecyclerView recyclerView;

    /**
     * This is the same list the adapter holds, so initData fills it in place instead of replacing
     * it.
     */
    private List<Photo> photos = new ArrayList<>();
    private ImageGroup imageGroup;
    private LocalAdapter adapter;

    public static void lunch(Context context, ImageGroup imageGroup) {
        Intent intent = new Intent();
        intent.putExtra(IMAGE_GROUP, imageGroup);
        intent.setClass(context, LocalListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initUI() {
        // Read in initUI because the title needs it; initData relies on this field already being
        // set.
        imageGroup = (ImageGroup) getIntent().getSerializableExtra(IMAGE_GROUP);
        setActionTitle(imageGroup.getFolderName());
        setToolBar(R.color.white,true);
        AdBigInterUtil.getJumpInter(this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new LocalAdapter(activity, photos,R.layout.item_local_list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        List<Photo> photo = imageGroup.getImage();
        // A null or empty folder leaves the grid empty and skips the refresh.
        if(photo != null && photo.size() > 0){
            photos.addAll(photo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_local_list;
    }
}
