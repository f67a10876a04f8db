/*
 * Builds a sticker picker from the app's assets. show clears the view, lists every folder under
 * sticker and each file in it, and decodes each file into a fixed-size, tappable ImageView in one
 * horizontal row. That row is wrapped in a horizontal scroll view, with a cancel button added
 * below. Taps are passed to the listener with the folder and file name, and the picker never hides
 * itself.
 */
package com.velvafen.wallpaper.view.sticker;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picker of the sticker images in assets sticker/<path>/<file>: one scrolling row of images and a
 * cancel button. Its visibility is left to the caller.
 */
public class EmoticonPickerView extends LinearLayout {

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The translucent black is applied only when the layout gave no background of its own.
        if (getBackground() == null) setBackgroundColor(0x99000000);
    }

    /**
     * Builds the row and reports a tapped image or the cancel button to listener.
     */
    public void show(final IEmoticonSelectedListener listener) {
        // Clearing first lets show run again without a second row and button being stacked under
        // the first.
        removeAllViews();
        // Each image is 64 dp converted to pixels, with padding of an eighth of that; at density 2
        // that is 128 px with 16 px padding.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        int padding = size / 8;
        LinearLayout row = new LinearLayout(getContext());
        AssetManager assets = getContext().getAssets();
        try {
            // An IOException ends the listing where it happens: images added so far stay, and the
            // scroll row and cancel button are still added after the catch.
            for (String path : assets.list("sticker")) {
                for (String fileName : assets.list("sticker/" + path)) {
                    ImageView imageView = new ImageView(getContext());
                    // try-with-resources closes each asset stream as soon as its bitmap is
                    // decoded.
                    try (InputStream is = assets.open("sticker/" + path + "/" + fileName)) {
                        imageView.setImageBitmap(BitmapFactory.decodeStream(is));
                    }
                    imageView.setPadding(padding, padding, padding, padding);
                    // path and fileName are fresh per loop pass, so each image's listener reports
                    // its own folder and file.
                    imageView.setOnClickListener(v -> listener.onStickerSelected(path, fileName));
                    row.addView(imageView, new LayoutParams(size, size));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.addView(row);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(v -> listener.onCancel());
        addView(cancel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
