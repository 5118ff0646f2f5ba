/*
 * Button whose typeface comes from CCTextView.applyTypeface; built from code with no attributes,
 * the face attribute is absent and the regular face is used.
 */
package com.here.hereautomobilecompanion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CCButton extends Button {

    public CCButton(Context context) {
        this(context, null);
    }

    public CCButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CCTextView.applyTypeface(context, this, attrs);
    }

    public CCButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CCTextView.applyTypeface(context, this, attrs);
    }
}
