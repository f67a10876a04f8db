/*
 * Shows one Photo, passed in the arguments by lunch, in a zoomable PhotoView loaded through
 * GlideHelper. A loading indicator stays visible until the load callback hides it. The scale type
 * and tap behaviour depend on which detail activity hosts the fragment.
 */
package com.velvafen.wallpaper.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.activity.LocalDetailActivity;
import com.velvafen.wallpaper.activity.OnlineDetailActivity;
import com.velvafen.wallpaper.bean.Photo;
import com.velvafen.wallpaper.connect.GlideHelper;
import com.github.chrisbanes.photoview.PhotoView;
import com.wang.avi.AVLoadingIndicatorView;

public class PhotoViewFragment extends BaseFragment {
    public static final String PHOTO = "photo";
    private Photo photo;
    private PhotoView photoView;
    private AVLoadingIndicatorView indicatorView;

    @Override
    protected int setContentLayout() {
        return R.layout.fg_photo_view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI(View view) {
        // The photo is read here rather than in initData because the image load below needs it
        // during initUI.
        photo = (Photo) getArguments().getSerializable(PHOTO);
        photoView = view.findViewById(R.id.photoView);
        indicatorView = view.findViewById(R.id.loadingImageView);

        // 图片展示方式
        if (activity instanceof OnlineDetailActivity) {
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (activity instanceof LocalDetailActivity) {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // The lambda passed last hides the loading indicator when GlideHelper invokes it.
        GlideHelper.loadImage(photoView, photo.getUrl(), null, it -> indicatorView.setVisibility(View.GONE));
    }

    public static PhotoViewFragment lunch(Photo photo) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PHOTO, photo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initListener(View view) {
        // A tap asks the host detail activity to toggle its bars; under any other host a tap does
        // nothing.
        photoView.setOnClickListener(v -> {
            if (activity instanceof OnlineDetailActivity) {
                ((OnlineDetailActivity) activity).switchBarVisibility();
            }
            if (activity instanceof LocalDetailActivity) {
                ((LocalDetailActivity) activity).switchBarVisibility();
            }
        });
    }
}
