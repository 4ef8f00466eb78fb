/*
 * Animates expanding, fading circles centred in the view by storing only each circle's spawn time.
 * A self-reposting runnable adds a start time while running is true. onDraw derives each circle's
 * radius and alpha from its age, drops circles older than duration and schedules another frame
 * while any remain. Colour, radii and duration are read at draw time, so changing them also alters
 * circles already on screen.
 */
package com.obsato.tonight.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripple around a voice-call avatar: while started, a new circle is spawned every
 * duration / 3 ms in the middle of the view; each circle grows from the initial to the maximum
 * radius within the duration and fades out as it grows. stop() spawns no more circles and lets the
 * ones on screen finish. start() while running does nothing, so it can be called on every volume
 * report.
 */
public class WaveView extends View {

    /**
     * With the default 2000 ms duration a circle is spawned every 666 ms, so about three are
     * visible at once.
     */
    private static final int SPAWN_PER_DURATION = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Uptime timestamps of live circles, oldest first; onDraw removes each one once it expires.
     */
    private final List<Long> circleStarts = new ArrayList<>();
    private Interpolator interpolator = new LinearInterpolator();

    private float initialRadius;
    private float maxRadius;
    /**
     * Tells onSizeChanged that maxRadius came from setMaxRadius and must not be replaced by the
     * half-size default.
     */
    private boolean maxRadiusSet;
    private long duration = 2000;
    private boolean running;

    private final Runnable spawnRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                spawn();
                // Math.max keeps the delay at least 1 ms when duration is under 3, where duration
                // / 3 would be 0.
                postDelayed(this, Math.max(1, duration / SPAWN_PER_DURATION));
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInitialRadius(int radius) {
        initialRadius = radius;
    }

    public void setMaxRadius(int radius) {
        maxRadius = radius;
        maxRadiusSet = true;
    }

    public void setDuration(int durationMs) {
        duration = durationMs;
    }

    public void setCircleWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public void setInterpolator(Interpolator interpolator) {
        if (interpolator != null) {
            this.interpolator = interpolator;
        }
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // The first circle is spawned at once, not after one interval.
        spawnRunnable.run();
    }

    public void stop() {
        running = false;
        // Removing the pending post stops new circles, while listed circles keep animating because
        // onDraw still schedules frames.
        removeCallbacks(spawnRunnable);
    }

    private void spawn() {
        circleStarts.add(SystemClock.uptimeMillis());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!maxRadiusSet) {
            // Without setMaxRadius the circles grow until they touch the nearer edge: a 200 x 300
            // view gives a radius of 100.
            maxRadius = Math.min(w, h) / 2f;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        // Dropping the list means no old circles draw if the view is attached again.
        circleStarts.clear();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        // Each circle overwrites the paint's alpha, so the base value is saved here and restored
        // after the loop; without that the next frame would fade from an already faded base.
        int baseAlpha = paint.getAlpha();
        Iterator<Long> iterator = circleStarts.iterator();
        while (iterator.hasNext()) {
            long start = iterator.next();
            // Age over duration: a circle 500 ms old with a 2000 ms duration is at 0.25, which
            // with the linear interpolator gives radius initial + 0.25 × (max − initial) and 75
            // percent of the base alpha.
            float fraction = (now - start) / (float) duration;
            if (fraction >= 1f) {
                iterator.remove();
                continue;
            }
            float progress = interpolator.getInterpolation(Math.max(0f, fraction));
            float radius = initialRadius + (maxRadius - initialRadius) * progress;
            paint.setAlpha((int) (baseAlpha * (1f - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
        paint.setAlpha(baseAlpha);
        if (!circleStarts.isEmpty()) {
            // Redraws about every 16 ms while circles remain; once none are left the loop stops
            // until the next spawn invalidates.
            postInvalidateDelayed(16);
        }
    }
}
