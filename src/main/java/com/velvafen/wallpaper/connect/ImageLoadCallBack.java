/*
 * Callback receiving the decoded Bitmap, or null when GlideHelper.loadImageBack fails.
 */
package com.velvafen.wallpaper.connect;

import android.graphics.Bitmap;

public interface ImageLoadCallBack {
    void onResult(Bitmap bitmap);
}
