/*
 * Text view base for the CC widgets that sets its font from a face attribute and scrolls overlong
 * text as a marquee with faded edges. The button, check box, edit text and radio button classes
 * also call the static applyTypeface, so a face value maps to the same font asset everywhere.
 * onMeasure keeps the fade length tied to the measured width.
 */
package com.here.hereautomobilecompanion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jaguar.routeplanner.R;

import app.planner.panel.TypefaceLoader;
import app.core.planner.Styleables;

/**
 * CC text view that allows to setup a typeface type
 */
public class CCTextView extends TextView {

    public CCTextView(Context context) {
        this(context, null);
    }

    public CCTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CCTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyTypeface(context, this, attrs);

        // Fade the horizontal edges and ellipsize with a marquee
        setHorizontalFadingEdgeEnabled(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(0);
    }

    /**
     * Reads index 0 of the CC text view attribute set. The first switch turns its integer into a
     * FontStyle, and the second loads the matching font asset path from string resources.
     */
    public static void applyTypeface(Context context, TextView textView, AttributeSet attrs) {
        final TypedArray styledatts = context.obtainStyledAttributes(attrs, Styleables.CCTextView, 0, 0);
        TypefaceLoader.FontStyle fontStyle = TypefaceLoader.FontStyle.Regular;

        // 0 light, 1 regular (default), 2 bold, 3 semibold
        int face = styledatts.getInt(0, 1);

        switch (face) {
            case 0:
                fontStyle = TypefaceLoader.FontStyle.Light;
                break;
            case 1:
                fontStyle = TypefaceLoader.FontStyle.Regular;
                break;
            case 2:
                fontStyle = TypefaceLoader.FontStyle.Bold;
                break;
            case 3:
                fontStyle = TypefaceLoader.FontStyle.Semibold;
                break;
            default:
                 // Any value outside 0 to 3 aborts view construction with this exception.
                 throw new IllegalArgumentException("Unkown face:" + face);
        }

        Typeface typeface;
        switch (fontStyle) {
            case Light:
                typeface = TypefaceLoader.getTypeface(context, context.getString(R.string.light_font_asset_path));
                break;
            case Regular:
                typeface = TypefaceLoader.getTypeface(context, context.getString(R.string.regular_font_asset_path));
                break;
            case Bold:
                typeface = TypefaceLoader.getTypeface(context, context.getString(R.string.bold_font_asset_path));
                break;
            case Semibold:
                typeface = TypefaceLoader.getTypeface(context, context.getString(R.string.semibold_font_asset_path));
                break;
            default:
                typeface = TypefaceLoader.getTypeface(context, context.getString(R.string.regular_font_asset_path));
        }
        textView.setTypeface(typeface);
        // The array is recycled only after the face has been read, since a recycled typed array
        // must not be used again.
        styledatts.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs on every measure pass, so the fade follows the width; a view 250 pixels wide fades
        // over 50 pixels.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Fade over a fifth of the measured width
        setFadingEdgeLength((int) (getMeasuredWidth() * 0.20));
    }
}
