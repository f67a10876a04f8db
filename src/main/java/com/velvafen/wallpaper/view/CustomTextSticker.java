package com.velvafen.wallpaper.view;

import android.content.Context;

import com.xiaopo.flying.sticker.TextSticker;

/**
 * The DIY screen's text sticker: one line of text over a transparent box; the caller sets the
 * text and its colour, then fits the text with resizeText().
 */
public class CustomTextSticker extends TextSticker {

    /**
     * Adds nothing to TextSticker; the type lets callers tell text stickers from drawable ones.
     */
    public CustomTextSticker(Context context) {
        super(context);
    }
}
