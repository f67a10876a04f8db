/*
 * Binds a list of local photos to grid cells, loading each image from its URL and opening the
 * detail screen on tap.
 */
package com.velvafen.wallpaper.adapter;

import android.view.View;
import android.widget.ImageView;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.activity.BaseActivity;
import com.velvafen.wallpaper.activity.LocalDetailActivity;
import com.velvafen.wallpaper.bean.Photo;
import com.velvafen.wallpaper.connect.GlideHelper;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class LocalAdapter extends SuperAdapter<Photo> {

    private BaseActivity activity;
    /**
     * The same list handed to the superclass, kept so a tap can pass the whole list to the detail
     * screen.
     */
    private List<Photo> items;

    public LocalAdapter(BaseActivity activity, List<Photo> items, int layoutResId) {
        super(activity, items, layoutResId);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Photo item) {
        ImageView imageView = holder.itemView.findViewById(R.id.item_image);
        GlideHelper.loadImage(imageView, item.getUrl(), GlideHelper.ImageType.NULL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the full list plus the tapped cell's position, so
                // tapping the third cell opens it at index 2.
                LocalDetailActivity.lunch(activity, items, layoutPosition);
            }
        });
    }
}
