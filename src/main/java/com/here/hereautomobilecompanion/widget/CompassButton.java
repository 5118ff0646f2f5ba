/*
 * Button that mirrors the map camera heading. updateRunnable reads MapCameraUtils.getHeading,
 * skips unchanged or negative values, and posts a CompassFadeRunnable to the view's thread;
 * setShowInZeroPosition posts one at once. Each instance owns a single-thread scheduler that is
 * shut down on detach and replaced on the next attach.
 */
package com.here.hereautomobilecompanion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import app.map.MapCameraUtils;
import ui.mapoptions.CompassFadeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * A {@link Button} that follows {@link MapCameraUtils#getHeading()} values
 */
public class CompassButton extends Button {

    /**
     * Replaced in onAttachedToWindow after a detach has shut it down, since a shut-down executor
     * accepts no new tasks.
     */
    public ScheduledExecutorService executor;
    public ScheduledFuture<?> scheduledFuture;
    public float angle = 0;
    public boolean active = false;
    public boolean showInZeroPosition = false;

    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            int heading = MapCameraUtils.getHeading();
            // let's not make extra work for the drawing thread if we can avoid it
            if (CompassButton.this.angle == heading) {
                return;
            }
            // The heading is stored even when negative: a reading of -1 sets angle to -1 and posts
            // nothing, and a second -1 then returns at the comparison above.
            CompassButton.this.angle = heading;
            if (heading < 0) {
                // valid angle is not available, let's not update UI
                return;
            }
            post(new CompassFadeRunnable(CompassButton.this, heading));
        }
    };

    public CompassButton(Context context) {
        super(context);
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    public CompassButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    public CompassButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Unlike updateRunnable, this posts even when the heading is unchanged, so the new
     * zero-position setting takes effect right away.
     */
    public void setShowInZeroPosition(boolean showInZeroPosition) {
        this.showInZeroPosition = showInZeroPosition;
        // let's process any available changes immediately
        float heading = MapCameraUtils.getHeading();
        if ( heading < 0 ) {
            return;
        }
        post(new CompassFadeRunnable(CompassButton.this, heading));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }
        // Shutdown lets a task that is already running finish but refuses new ones.
        executor.shutdown();
    }
}
