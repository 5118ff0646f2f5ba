/*
 * Checked text view that takes its font face from CCTextView.applyTypeface; the one-argument
 * constructor calls the platform constructor directly, so a view built that way keeps the platform
 * default typeface.
 */
package com.here.hereautomobilecompanion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class CCCheckedTextView extends CheckedTextView {

    public CCCheckedTextView(Context context) {
        super(context, null);
    }

    public CCCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        CCTextView.applyTypeface(context, this, attrs);
    }

    public CCCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CCTextView.applyTypeface(context, this, attrs);
    }
}
