/*
 * Radio button that takes its font face from CCTextView.applyTypeface after platform setup; the
 * one-argument constructor passes null attributes, which selects the regular face.
 */
package com.here.hereautomobilecompanion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CCRadioButton extends RadioButton {

    public CCRadioButton(Context context) {
        this(context, null);
    }

    public CCRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CCTextView.applyTypeface(context, this, attrs);
    }

    public CCRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CCTextView.applyTypeface(context, this, attrs);
    }
}
