/*
 * A URL span whose link text is drawn without underline, in a fixed colour, with a typeface style
 * applied on top of the paint's current typeface; a style of zero or below falls back to normal.
 */
package com.here.hereautomobilecompanion.utils;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * Used for creating clickable links
 */
public class URLSpanNoUnderline extends URLSpan {
    public int color;
    public int style;

    public URLSpanNoUnderline(String url, int color, int style) {
        super(url);
        this.color = color;
        this.style = style;
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(color);
        Typeface currentTypeface = ds.getTypeface();
        ds.setTypeface(Typeface.create(currentTypeface, style > 0 ? style : Typeface.NORMAL));
    }
}
