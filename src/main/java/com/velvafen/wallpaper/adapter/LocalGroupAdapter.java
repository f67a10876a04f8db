/*
 * Shows one cell per image folder: a cover loaded from the group's top image path, the folder name
 * formatted by UIHelper, and the image count. Tapping the cover opens the list screen for that
 * group.
 */
package com.velvafen.wallpaper.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.activity.LocalListActivity;
import com.velvafen.wallpaper.bean.ImageGroup;
import com.velvafen.wallpaper.connect.GlideHelper;
import com.velvafen.wallpaper.utils.UIHelper;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class LocalGroupAdapter extends SuperAdapter<ImageGroup> {

    public LocalGroupAdapter(Context context, List<ImageGroup> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ImageGroup item) {
        ImageView imageView = holder.itemView.findViewById(R.id.item_image);
        TextView folderName = holder.itemView.findViewById(R.id.name);
        TextView count = holder.itemView.findViewById(R.id.count);
        GlideHelper.loadImage(imageView, item.getTopImagePath(), GlideHelper.ImageType.NULL);
        folderName.setText(UIHelper.getFolderName(item.getFolderName()));
        // The count is wrapped in dashes, so a folder holding 12 images shows "-12-".
        count.setText("-" + item.getImage().size() + "-");
        // The listener sits on the image view rather than the whole row, so only taps on the cover
        // open the folder.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalListActivity.lunch(getContext(), item);
            }
        });
    }
}
