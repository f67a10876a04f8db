/*
 * Draws a round download indicator whose look follows a three-value state. startAnimating,
 * completed and reset switch the state, setProgress sets the percent, and every one of them calls
 * invalidate so onDraw repaints. onDraw sizes everything from the smaller half-dimension and draws
 * the ring. It then draws either the progress arc with its percent text, or a path for the arrow
 * or the check mark.
 */
package com.velvafen.wallpaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download button. Idle: a circle with a down arrow; downloading: a progress arc with the
 * percent; completed: a circle with a check mark.
 */
public class ArrowDownloadButton extends View {

    private static final int IDLE = 0;
    private static final int DOWNLOADING = 1;
    private static final int COMPLETED = 2;
    private static final int COLOR = 0xFF2196F3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int state = IDLE;
    private int progress;

    public ArrowDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Progress in percent, 0..100.
     */
    public void setProgress(int progress) {
        // Progress is only drawn in the downloading state, so a value set before startAnimating is
        // stored but not shown until then.
        this.progress = progress;
        invalidate();
    }

    public void startAnimating() {
        state = DOWNLOADING;
        invalidate();
    }

    public void completed() {
        state = COMPLETED;
        progress = 100;
        invalidate();
    }

    /**
     * Back to idle with progress 0.
     */
    public void reset() {
        state = IDLE;
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is a tenth of the smaller half-size, and the radius subtracts it so the ring
        // stays inside the view. For example, a 100x80 view gives a half-size of 40, a stroke of 4
        // and a radius of 36.
        float stroke = Math.min(cx, cy) / 10f;
        float r = Math.min(cx, cy) - stroke;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // While downloading, the ring is the same blue at low alpha, so the full-colour arc drawn
        // next stands out against it.
        paint.setColor(state == DOWNLOADING ? 0x332196F3 : COLOR);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(COLOR);
        path.reset();
        if (state == DOWNLOADING) {
            // The sweep starts at -90 degrees, the top, and grows clockwise by 3.6 degrees per
            // percent, so 25 gives a quarter turn.
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90, 360f * progress / 100, false, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(r / 2);
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down and centres the text vertically on cy.
            canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
            // Returning here skips the arrow or check path below, so a downloading button shows
            // only the ring, the arc and the text.
            return;
        }
        if (state == COMPLETED) {
            path.moveTo(cx - r / 2, cy);
            path.lineTo(cx - r / 8, cy + r / 3);
            path.lineTo(cx + r / 2, cy - r / 3);
        } else {
            // The arrow is a shaft from r/2 above the centre to r/2 below it, then a separate
            // sub-path for a head whose two sides meet at the shaft's lower tip.
            path.moveTo(cx, cy - r / 2);
            path.lineTo(cx, cy + r / 2);
            path.moveTo(cx - r / 3, cy + r / 6);
            path.lineTo(cx, cy + r / 2);
            path.lineTo(cx + r / 3, cy + r / 6);
        }
        canvas.drawPath(path, paint);
    }
}
