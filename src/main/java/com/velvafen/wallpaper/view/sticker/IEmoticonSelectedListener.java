package com.velvafen.wallpaper.view.sticker;

/**
 * Result of the emoticon picker.
 */
public interface IEmoticonSelectedListener {

    /**
     * The picked image is the asset sticker/<path>/<fileName>.
     */
    void onStickerSelected(String path, String fileName);

    /**
     * Called when the cancel button is tapped; no asset was chosen.
     */
    void onCancel();
}
