// Stand-in for the sticker editor's view: a FrameLayout whose children draw first, with movable stickers drawn over them.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stickers sit in a list drawn over the child views; the current one gets an outline and has its
 * icons pinned to its corners. Stickers added before layout wait in a map until onSizeChanged
 * places them. The library's view sets up its own delete, zoom and flip icons, but this stub
 * starts with none until setIcons is called.
 */
public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<>();
    /** Stickers added before the view had a size, with their position flags; placed in onSizeChanged. */
    private final Map<Sticker, Integer> unplaced = new LinkedHashMap<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;

    private Sticker currentSticker;
    private boolean showSelection = true;

    // State of the touch in progress.
    private BitmapStickerIcon touchedIcon;
    private boolean dragging;
    private final Matrix downMatrix = new Matrix();
    private float downX;
    private float downY;
    private PointF midPoint = new PointF();
    private float oldDistance;
    private float oldRotation;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 14 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.WHITE);
        iconPaint.setColor(Color.argb(160, 0, 0, 0));
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public StickerView addSticker(Sticker sticker) {
        return addSticker(sticker, Sticker.Position.CENTER);
    }

    /** Scales the sticker to fit about half the view, puts it at the given place and makes it current. */
    public StickerView addSticker(Sticker sticker, int position) {
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker, position);
        } else {
            unplaced.put(sticker, position);
        }
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        return this;
    }

    private void place(Sticker sticker, int position) {
        float w = getWidth(), h = getHeight();
        float scale = Math.min(w / 2 / Math.max(1, sticker.getWidth()), h / 2 / Math.max(1, sticker.getHeight()));
        float sw = sticker.getWidth() * scale, sh = sticker.getHeight() * scale;
        float x = (w - sw) / 2, y = (h - sh) / 2;
        if ((position & Sticker.Position.TOP) != 0) y = 0;
        if ((position & Sticker.Position.BOTTOM) != 0) y = h - sh;
        if ((position & Sticker.Position.LEFT) != 0) x = 0;
        if ((position & Sticker.Position.RIGHT) != 0) x = w - sw;
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate(x, y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) return;
        for (Map.Entry<Sticker, Integer> e : unplaced.entrySet()) place(e.getKey(), e.getValue());
        unplaced.clear();
    }

    public boolean remove(Sticker sticker) {
        unplaced.remove(sticker);
        if (sticker == currentSticker) currentSticker = null;
        boolean removed = stickers.remove(sticker);
        invalidate();
        return removed;
    }

    public void removeAllStickers() {
        stickers.clear();
        unplaced.clear();
        currentSticker = null;
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void flipCurrentSticker() {
        if (currentSticker == null) return;
        currentSticker.setFlippedHorizontally(!currentSticker.isFlippedHorizontally());
        invalidate();
    }

    /** Scales and turns the current sticker about its centre, from where the touch went down to where it is now. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (currentSticker == null || oldDistance == 0) return;
        float scale = distance(midPoint, event.getX(), event.getY()) / oldDistance;
        float rotation = rotation(midPoint, event.getX(), event.getY()) - oldRotation;
        Matrix matrix = currentSticker.getMatrix();
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
        matrix.postRotate(rotation, midPoint.x, midPoint.y);
        invalidate();
    }

    /** The whole view (children and stickers, without the selection) in a new bitmap. */
    public Bitmap createBitmap() {
        // Android's Bitmap.createBitmap throws for a zero width or height, but this stub clamps
        // each side to at least 1. It also keeps the current sticker and only hides its outline,
        // where the library's view clears the selection first.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        showSelection = false;
        draw(new Canvas(bitmap));
        showSelection = true;
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) sticker.draw(canvas);
        if (!showSelection || currentSticker == null) return;
        float[] c = currentSticker.getMappedCorners();
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
        canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
        for (BitmapStickerIcon icon : icons) {
            placeIcon(icon, c);
            icon.draw(canvas, iconRadius, iconPaint);
        }
    }

    private void placeIcon(BitmapStickerIcon icon, float[] corners) {
        int i = Math.max(0, Math.min(3, icon.getGravity())) * 2;
        icon.x = corners[i];
        icon.y = corners[i + 1];
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null) return null;
        float[] corners = currentSticker.getMappedCorners();
        for (BitmapStickerIcon icon : icons) {
            placeIcon(icon, corners);
            if (Math.hypot(icon.x - x, icon.y - y) <= iconRadius) return icon;
        }
        return null;
    }

    /** The top-most sticker under the point. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    /** Takes the touch when it starts on a sticker or icon; otherwise clears the selection and lets children have it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
        if (findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null) return true;
        if (currentSticker != null) {
            currentSticker = null;
            invalidate();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // A second finger does nothing here because there is no ACTION_POINTER_DOWN case, while
        // the library's view starts a two-finger zoom and rotate there. Here scaling is left to
        // zoomAndRotateCurrentSticker, which ZoomIconEvent calls.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIcon = findIcon(x, y);
                dragging = false;
                if (touchedIcon == null) {
                    currentSticker = findSticker(x, y);
                    dragging = currentSticker != null;
                }
                invalidate();
                if (currentSticker == null) return false;
                downX = x;
                downY = y;
                downMatrix.set(currentSticker.getMatrix());
                midPoint = currentSticker.getMappedCenterPoint();
                oldDistance = distance(midPoint, x, y);
                oldRotation = rotation(midPoint, x, y);
                if (touchedIcon != null && touchedIcon.getIconEvent() != null) {
                    touchedIcon.getIconEvent().onActionDown(this, event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon != null && touchedIcon.getIconEvent() != null) {
                    touchedIcon.getIconEvent().onActionMove(this, event);
                } else if (dragging && currentSticker != null) {
                    currentSticker.getMatrix().set(downMatrix);
                    currentSticker.getMatrix().postTranslate(x - downX, y - downY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null && touchedIcon.getIconEvent() != null) {
                    touchedIcon.getIconEvent().onActionUp(this, event);
                }
                touchedIcon = null;
                dragging = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchedIcon = null;
                dragging = false;
                return true;
        }
        return true;
    }

    private static float distance(PointF p, float x, float y) {
        return (float) Math.hypot(x - p.x, y - p.y);
    }

    private static float rotation(PointF p, float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - p.y, x - p.x));
    }
}
