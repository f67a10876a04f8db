// Stand-in for the sticker editor's sticker: something drawn through its own matrix on a StickerView.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public abstract class Sticker {

    /** Where StickerView.addSticker(sticker, position) puts a sticker; flags may be combined. */
    public interface Position {
        int CENTER = 1;
        int TOP = 2;
        int BOTTOM = 4;
        int LEFT = 8;
        int RIGHT = 16;
    }

    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
    }

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    /** Saves the canvas and moves it into the sticker's own coordinates (matrix, then flip). */
    protected void enter(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flippedHorizontally) canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
    }

    /** The four corners on the view: left-top, right-top, left-bottom, right-bottom (x, y pairs). */
    public float[] getMappedCorners() {
        float w = getWidth(), h = getHeight();
        float[] points = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(points);
        return points;
    }

    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** True when the view point (x, y) falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
