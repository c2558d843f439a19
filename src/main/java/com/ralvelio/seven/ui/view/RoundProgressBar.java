/*
 * Draws a round download progress in a square as wide as the view's smaller side. setProgress
 * clamps the value and asks for a redraw, and onDraw works out ring, arc and label from the
 * current size each time.
 */
package com.ralvelio.seven.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形下载进度: a grey ring with a green arc for the progress (0 to 100) and the percentage inside.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress = 0;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param progress 0 to 100; values outside are clamped
     */
    public void setProgress(int progress) {
        // Example: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawing fits in the top-left square of the smaller side.
        float size = Math.min(getWidth(), getHeight());
        // Example: size 100 gives stroke 10 and an oval from 5 to 95, so the stroke's outer half
        // stays inside the view.
        float stroke = Math.max(2f, size / 10f);
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(200, 200, 200));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(46, 158, 62));
        // Starts at the top (-90°) and runs clockwise; progress 25 sweeps 90°.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(51, 51, 51));
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shifting the baseline by half of ascent plus descent centres the text vertically.
        canvas.drawText(progress + "%", size / 2, size / 2 - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
