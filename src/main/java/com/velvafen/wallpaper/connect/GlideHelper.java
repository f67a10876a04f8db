/*
 * Static helpers that start Glide image loads using the application instance from MyApplication,
 * so requests are not tied to any activity or fragment lifecycle. loadImage and loadBigImage build
 * the same request: centre-crop, placeholder, cross-fade, then into the ImageView. The loadImage
 * overload that takes a callback skips the crop and reports success or failure through
 * GlideLoadCallBack. Glide still sets the image in that case. loadImageBack decodes to a Bitmap
 * handed only to an ImageLoadCallBack. Every placeholder comes from getPlaceHolderRes, which
 * returns 0 for every ImageType.
 */
package com.velvafen.wallpaper.connect;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.velvafen.wallpaper.MyApplication;

public class GlideHelper {

    /**
     * 加载图片
     *
     * @param iv             ImageView实例
     * @param imageLoadUrl         图片的地址
     * @param imageType 加载占位图类型
     */
    public static void loadImage(ImageView iv, String imageLoadUrl, ImageType imageType) {
        // CenterCrop scales the image to fill the view and trims the overflow, whatever the view's
        // scaleType is.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop())
                .placeholder(getPlaceHolderRes(imageType));
        // Using the application rather than the view's host means Glide will not pause or clear
        // this load when that screen stops or is destroyed.
        Glide.with(MyApplication.getInstance())
                .load(imageLoadUrl)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv);
    }

    /**
     * 加载图片,大图
     *
     * @param iv             ImageView实例
     * @param imageLoadUrl         图片的地址
     * @param imageType 加载占位图类型
     */
    public static void loadBigImage(ImageView iv, String imageLoadUrl, ImageType imageType) {
        // These options and the request below match loadImage exactly, so the two methods
        // currently give the same result.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop())
                .placeholder(getPlaceHolderRes(imageType));
        Glide.with(MyApplication.getInstance())
                .load(imageLoadUrl)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv);
    }

    /**
     * 加载图片
     *
     * @param iv             ImageView实例
     * @param imageLoadUrl         图片的地址
     * @param imageType 加载占位图类型
     */
    public static void loadImage(ImageView iv, String imageLoadUrl, ImageType imageType, final GlideLoadCallBack callBack) {
        // With no transform set here, scaling follows Glide's default handling of the ImageView's
        // scaleType rather than a forced centre-crop.
        RequestOptions options = new RequestOptions()
                .placeholder(getPlaceHolderRes(imageType));
        Glide.with(MyApplication.getInstance())
                .load(imageLoadUrl)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if(callBack != null){
                            callBack.onResult(false);
                        }
                        // Returning false lets Glide go on with its normal failure handling on iv;
                        // returning true would tell Glide the listener has handled it.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if(callBack != null){
                            callBack.onResult(true);
                        }
                        // Returning false keeps Glide's default behaviour, so the drawable is
                        // still set on iv with the cross-fade after the callback runs.
                        return false;
                    }
                })
                .into(iv);
    }

    /**
     * Decodes at full source size, so a large image can use a lot of memory. A failed load calls
     * callBack with null.
     */
    public static void loadImageBack(String imageLoadUrl , final ImageLoadCallBack callBack){
        // asBitmap delivers a decoded Bitmap instead of a Drawable, and the SimpleTarget holds no
        // view, so the callback is the only consumer of the result.
        Glide.with(MyApplication.getInstance())
                .asBitmap()
                .load(imageLoadUrl)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if(callBack != null){
                            callBack.onResult(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if(callBack != null){
                            callBack.onResult(null);
                        }
                    }
                });

    }

    /**
     * Ignores its argument and returns 0 for every value, including null, so no placeholder
     * resource id is ever supplied.
     */
    public static int getPlaceHolderRes(ImageType imageType){
        return 0;
    }

    /**
     * NULL is the only constant, so it is the only value callers can pass to the loaders.
     */
    public enum ImageType{
        NULL
    }
}
