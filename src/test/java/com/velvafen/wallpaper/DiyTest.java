/*
 * Robolectric tests of OnlineDiyActivity. Each test opens it on a URL answered by photoHost and
 * waits for the background image. It then drives the emoji picker, the text dialog, the sticker
 * corner icons, and the clear and set-wallpaper buttons through clicks and touch events. The
 * checks cover the sticker count and type; the visibility of the float menu, picker and action
 * bar; and the size and pixels of the bitmap given to WallpaperManager and saved under
 * Config.DIY_PATH.
 */
package com.velvafen.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.velvafen.wallpaper.activity.OnlineDiyActivity;
import com.velvafen.wallpaper.utils.Config;
import com.velvafen.wallpaper.view.CustomTextSticker;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Native graphics mode makes bitmaps really decode and draw, which the size and pixel checks
 * depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiyTest extends AppTest {

    private static final String URL = "http://photos.example/a/1.jpg";
    private OnlineDiyActivity activity;
    private StickerView stickers;
    private ViewGroup picker;

    /**
     * photoHost serves a 40x60 JPEG for any request and sets the HTTP proxy properties, so the
     * load of URL reaches the local server.
     */
    private void open() throws Exception {
        photoHost(0x3366CC);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineDiyActivity.class)
                .putExtra("url", URL);
        activity = Robolectric.buildActivity(OnlineDiyActivity.class, intent).setup().get();
        stickers = activity.findViewById(R.id.sticker_view);
        picker = activity.findViewById(R.id.emoticon_picker_view);
        assertTrue(await(() -> ((ImageView) view(R.id.bg)).getDrawable() != null));
        // The loop draws the sticker view twice, with run(500) after each draw, before any test
        // step starts.
        for (int i = 0; i < 2; i++, run(500)) stickers.createBitmap(); // frames end the fade-in
        // A request sent through a proxy carries the absolute URL in its request line, so this
        // confirms the activity loaded exactly URL.
        assertTrue(server.takeRequest().getRequestLine().contains(" " + URL + " "));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private int shown(int id) {
        return view(id).getVisibility();
    }

    private void addEmoji() {
        click(view(R.id.photo));
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals(View.GONE, shown(R.id.floatMenu));
        // This follows the tree built by EmoticonPickerView.show: the scroll view, then its row,
        // then the first sticker image.
        click(((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(0));
        assertEquals(View.VISIBLE, shown(R.id.floatMenu));
        assertEquals(View.GONE, picker.getVisibility());
    }

    private void enterText(String text) {
        click(view(R.id.txt));
        // The text button's input dialog is the newest dialog, so its field and confirm button are
        // found there.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_ed)).setText(text);
        click(dialog.findViewById(R.id.dialog_input_sure));
    }

    private Bitmap setWallpaper() {
        ShadowToast.reset();
        click(view(R.id.lib_right_text));
        assertTrue(await(() -> "壁纸设置成功".equals(ShadowToast.getTextOfLatestToast())));
        // Reads the bitmap given to WallpaperManager for the system wallpaper back from the
        // Robolectric shadow.
        return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /**
     * This is the red plus blue distance from the served colour 0x3366CC. Near 0 means the
     * background photo shows through; large means something was drawn over it.
     */
    private static int offHost(int p) {
        return Math.abs(Color.red(p) - 0x33) + Math.abs(Color.blue(p) - 0xCC);
    }

    @Test
    public void diy() throws Exception {
        open();
        addEmoji();
        assertTrue(stickers.getCurrentSticker() instanceof DrawableSticker);
        click(view(R.id.photo));
        // Picker child 1 is the cancel button, which must bring the float menu back.
        click(picker.getChildAt(1));
        assertEquals(View.VISIBLE, shown(R.id.floatMenu));
        enterText("hi");
        assertTrue(stickers.getCurrentSticker() instanceof CustomTextSticker);
        assertEquals(2, stickers.getStickerCount());
        click(view(R.id.clean));
        assertEquals(0, stickers.getStickerCount());

        click(view(R.id.bg));
        assertEquals(View.GONE, shown(R.id.action_bar));
        click(view(R.id.bg));
        assertEquals(View.VISIBLE, shown(R.id.action_bar));

        Bitmap plain = setWallpaper();
        // With no stickers, the wallpaper keeps the served photo's 40-pixel width.
        assertEquals(40, plain.getWidth());
        addEmoji();
        Bitmap composed = setWallpaper();
        // With a sticker present, the wallpaper takes the sticker view's width, so it is a capture
        // of the composed view.
        assertEquals(stickers.getWidth(), composed.getWidth());
        int w = composed.getWidth();
        // The corner still shows the served colour, while the centre, covered by the added emoji,
        // differs by more than 60.
        assertTrue(offHost(composed.getPixel(2, 2)) < 20);
        assertTrue(offHost(composed.getPixel(w / 2, composed.getHeight() / 2)) > 60);
        // Exactly one file is expected after both set calls, and its width matches the composed
        // bitmap.
        File[] files = new File(Config.DIY_PATH).listFiles();
        assertEquals(1, files.length);
        assertEquals(w, BitmapFactory.decodeFile(files[0].getPath()).getWidth());
    }

    @Test
    public void emptyTextKeepsTheMenu() throws Exception {
        open();
        // Empty input gives a toast, adds no sticker and leaves the float menu shown, and a later
        // non-empty entry still adds a text sticker.
        enterText("");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stickers.getStickerCount());
        assertEquals(View.VISIBLE, shown(R.id.floatMenu));
        enterText("hi");
        assertTrue(stickers.getCurrentSticker() instanceof CustomTextSticker);
    }

    /**
     * Sends down, move and up as one gesture; equal from and to points make a tap on that spot.
     */
    private void touch(float[] from, float[] to) {
        long t = SystemClock.uptimeMillis();
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to[0], to[1], 0));
    }

    /**
     * getMappedCorners returns x,y pairs in view coordinates, and corner(i) takes pair i.
     */
    private float[] corner(int i) {
        float[] c = stickers.getCurrentSticker().getMappedCorners();
        return new float[]{c[i * 2], c[i * 2 + 1]};
    }

    /**
     * The distance between corners 0 and 1 measures the sticker's current size.
     */
    private float size() {
        return (float) Math.hypot(corner(1)[0] - corner(0)[0], corner(1)[1] - corner(0)[1]);
    }

    @Test
    public void stickerIcons() throws Exception {
        open();
        addEmoji();
        // Tapping corner 1 flips the sticker. Dragging corner 3 by half the width on both axes
        // must grow it past 1.5 times. Tapping corner 0 removes it.
        touch(corner(1), corner(1));
        assertTrue(stickers.getCurrentSticker().isFlippedHorizontally());
        float width = size();
        float[] c = corner(3);
        touch(c, new float[]{c[0] + width / 2, c[1] + width / 2});
        assertTrue(size() > width * 1.5f);
        touch(corner(0), corner(0));
        assertEquals(0, stickers.getStickerCount());
    }
}
