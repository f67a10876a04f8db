// Stand-in for the sticker editor's corner icon: a small round button at one corner of the current sticker.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon extends DrawableSticker {

    private final int gravity;
    private StickerIconEvent iconEvent;
    /** Centre on the view, set by StickerView each time it draws the icon. */
    float x;
    float y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        super(drawable);
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    /** A filled circle of the given radius with the drawable inside it. */
    void draw(Canvas canvas, float radius, Paint paint) {
        canvas.drawCircle(x, y, radius, paint);
        int half = (int) (radius * 0.7f);
        getDrawable().setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        getDrawable().draw(canvas);
    }
}
