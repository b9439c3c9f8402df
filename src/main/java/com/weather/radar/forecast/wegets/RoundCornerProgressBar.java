/*
 * A view that draws a progress bar with round ends and needs no child views. setProgress stores
 * the value and asks for a redraw, and onDraw paints first the full-width track and then the
 * filled part on top of it.
 */
package com.weather.radar.forecast.wegets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar with round ends showing progress from 0 to 100 over a translucent track.
 */
public class RoundCornerProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // The value is stored as given and invalidate schedules onDraw to paint it.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes each end a semicircle.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        // The track is a translucent white drawn across the full width beneath the fill.
        paint.setColor(0x55FFFFFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The fill reuses the same rect with only its right edge moved: with width 200 and
        // progress 30 it ends at x 60.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
