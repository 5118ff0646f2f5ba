/*
 * Draws a text label framed as a speech balloon: a stroked line across the top, and a bottom edge
 * with a downward notch at a quarter of the width. applyAttributes runs once from each constructor
 * to read the stroke width, notch height and color, and to reserve room under the text.
 * onSizeChanged rebuilds the bottom outline on every size change, and onDraw strokes both pieces
 * with the one shared paint.
 */
package com.here.hereautomobilecompanion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.jaguar.routeplanner.R;

import app.core.planner.Styleables;

/**
 * A CC label that displays a callout shape around its border
 */
public class BalloonTextView extends CCTextView {

    public final Paint paint = new Paint();

    public final Path path = new Path();

    public int strokeWidth;

    public int triangleHeight;

    public BalloonTextView(Context context) {
        super(context, null);
        this.applyAttributes(null);
    }

    public BalloonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyAttributes(attrs);
    }

    public BalloonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.applyAttributes(attrs);
    }

    /**
     * Dimension and color resources supply the defaults. When the view is inflated with
     * attributes, styled indices 0 (color), 1 (stroke width) and 2 (notch height) override them.
     */
    public final void applyAttributes(AttributeSet attrs) {
        this.strokeWidth = getResources().getDimensionPixelSize(R.dimen.default_balloon_stroke_width);
        this.triangleHeight = getResources().getDimensionPixelSize(R.dimen.default_balloon_triangle_height);
        int color = getResources().getColor(R.color.white);

        if (attrs != null) {
            TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, Styleables.BalloonTextView);
            this.strokeWidth = styledAttributes.getDimensionPixelSize(1, this.strokeWidth);
            this.triangleHeight = styledAttributes.getDimensionPixelSize(2, this.triangleHeight);
            color = styledAttributes.getColor(0, color);
            styledAttributes.recycle();
        }

        this.paint.setColor(color);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);

        // Add the triangle height as bottom padding so that the
        // text is not drawn above the balloon border
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + this.triangleHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The path stays empty until the first onSizeChanged, so no frame is drawn before the view
        // has a size.
        if (!this.path.isEmpty()) {
            // Strokes are centered on their line, so offsetting by half the stroke keeps the whole
            // top line inside the view; with integer division a stroke of 3 gives an offset of 1.
            canvas.drawLine(0, this.strokeWidth / 2, getWidth(), this.strokeWidth / 2, this.paint);
            canvas.drawPath(this.path, this.paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: w 200, h 60, notch 10 and stroke 2 give the points (0,50), (50,50), (50,58),
        // (60,50), (200,50), a right-angled notch whose tip stops one stroke width above the
        // bottom.
        final int bottomLineY = h - this.triangleHeight;
        final int trianglePosition = (int) (0.25f * w);

        this.path.reset();
        this.path.moveTo(0, bottomLineY);
        this.path.lineTo(trianglePosition, bottomLineY);
        this.path.lineTo(trianglePosition, h - this.strokeWidth);
        this.path.lineTo(trianglePosition + this.triangleHeight, bottomLineY);
        this.path.lineTo(w, bottomLineY);
    }
}
