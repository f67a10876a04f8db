/*
 * Static Bitmap helpers with no shared state. recycledBitmap frees a bitmap's pixels, and
 * recycledBitmapDrawable routes a drawable's bitmap through it. saveBitmap writes a JPEG file,
 * savaToAlbum inserts an image into the MediaStore and triggers a media scan, and getFromAssets
 * decodes a packaged asset through the application instance. Except in savaToAlbum, failures are
 * printed and turned into false, null or no action.
 */
package com.velvafen.wallpaper.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.velvafen.wallpaper.MyApplication;
import com.jie.tool.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    /**
     * The isRecycled check makes a second call on the same bitmap do nothing. System.gc()
     * afterwards only requests a collection.
     */
    public static void recycledBitmap(Bitmap bitmap) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null bitmap or for any exception while opening or writing. A failure
     * while closing is only printed, and the result stays true. Quality 100 is the highest JPEG
     * quality.
     */
    public static boolean saveBitmap(Bitmap bmp, File bitmapFile) {
        if (bmp == null) return false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(bitmapFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static void recycledBitmapDrawable(BitmapDrawable drawable) {
        // The drawable must be non-null; a null bitmap inside it is ignored by recycledBitmap.
        recycledBitmap(drawable.getBitmap());
    }

    public static void savaToAlbum(Context context, Bitmap bitmap) {
        // insertImage receives an empty title and description and returns the new item's URL
        // string, which is passed to the media scanner.
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, StringUtil.EMPTY, StringUtil.EMPTY);
        MediaScannerConnection.scanFile(context, new String[]{url}, null, null);
    }

    public static Drawable getFromAssets(String url) {
        AssetManager am = MyApplication.getInstance().getAssets();
        // try-with-resources closes the asset stream after decoding. A missing asset path throws
        // IOException, and the method returns null.
        try (InputStream is = am.open(url)) {
            return new BitmapDrawable(BitmapFactory.decodeStream(is));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
