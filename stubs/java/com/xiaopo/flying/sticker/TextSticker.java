// Stand-in for the sticker editor's text sticker: one line of text centred in a transparent box.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private String text = "";

    /** The box is three quarters of the screen wide and a quarter as high. */
    public TextSticker(Context context) {
        width = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        height = Math.max(1, width / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTextSize(height / 2f);
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    /** Picks the largest text size that keeps the text inside the box. */
    public TextSticker resizeText() {
        float size = height * 0.7f;
        paint.setTextSize(size);
        float textWidth = paint.measureText(text);
        float room = width * 0.9f;
        if (textWidth > room) paint.setTextSize(size * room / textWidth);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        enter(canvas);
        float baseline = (height - paint.ascent() - paint.descent()) / 2f;
        // Draws the text as a single line, where the library's TextSticker lays it out over
        // several lines.
        canvas.drawText(text, width / 2f, baseline, paint);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
