/*
 * Renders the online wallpaper list from activity.all, which mixes Photo objects with native ad
 * views. offerMultiItemViewType maps each element to type 0 (photo layout) or type 1 (ad layout),
 * and onBind fills the matching layout. Photo cells and ad containers are both forced to one
 * height computed once in the constructor. A photo tap opens the detail screen with activity.data
 * and the photo's index in that list, found by getPhotoPosition, so positions in the mixed list
 * are never passed on.
 */
package com.velvafen.wallpaper.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.activity.OnlineDetailActivity;
import com.velvafen.wallpaper.activity.OnlineListActivity;
import com.velvafen.wallpaper.bean.Photo;
import com.velvafen.wallpaper.connect.GlideHelper;
import com.velvafen.wallpaper.utils.UIHelper;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 在线壁纸列表：壁纸与原生广告混排，广告在onBind()中渲染
 */
public class OnlineAdapter extends SuperAdapter<Object> {

    private OnlineListActivity activity;
    private int photoHeight;

    public OnlineAdapter(OnlineListActivity activity) {
        // No single layout id is given here because each view type supplies its own layout through
        // offerMultiItemViewType.
        super(activity, activity.all, null);
        this.activity = activity;
        int screenWidth = UIHelper.getScreenPixWidth(activity);
        // The height is half the screen width times 1.625, truncated: a 1080 px wide screen gives
        // 540 * 1.625 = 877.5, stored as 877. The integer division drops an odd pixel first.
        photoHeight = (int) ((screenWidth / 2) * 1.625f);
    }

    @Override
    protected IMulItemViewType<Object> offerMultiItemViewType() {
        return new IMulItemViewType<Object>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position, Object item) {
                if (item instanceof Photo) return 0;
                // Anything that is not a Photo counts as an ad and is later cast to
                // NativeExpressADView.
                return 1;
            }

            @Override
            public int getLayoutId(int viewType) {
                if (viewType == 0) return R.layout.item_online_list;
                return R.layout.item_native_ad;
            }
        };
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Object item) {
        if (viewType == 0) {
            final Photo photo = (Photo) item;
            ImageView imageView = holder.itemView.findViewById(R.id.item_image);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    imageView.getLayoutParams();
            params.height = photoHeight;
            imageView.requestLayout();
            // A fixed suffix is appended to the photo URL before the thumbnail is loaded.
            String imageUrl = photo.getUrl() + "@360w_1e_1c_1i.jpg";
            GlideHelper.loadImage(imageView, imageUrl, GlideHelper.ImageType.NULL);
            holder.itemView.setOnClickListener(v -> {
                OnlineDetailActivity.lunch(activity, activity.data, getPhotoPosition(photo));
            });
        } else {
            RelativeLayout relativeLayout = holder.findViewById(R.id.adLayout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    relativeLayout.getLayoutParams();
            params.height = photoHeight;
            relativeLayout.requestLayout();
            // A recycled ad container may still hold an earlier ad view; it is cleared before the
            // new one is added. The ad view may also still sit in another holder's container, which
            // gives it up first.
            relativeLayout.removeAllViews();
            NativeExpressADView adView = (NativeExpressADView) item;
            if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
            relativeLayout.addView(adView);
            adView.render();
        }
    }

    /**
     * Matches by reference and returns that element's index in activity.data, or 0 when the photo
     * is not found.
     */
    private int getPhotoPosition(Photo photo) {
        int index = 0;
        for (Photo p : activity.data) {
            if (p == photo) index = activity.data.indexOf(p);
        }
        return index;
    }
}
