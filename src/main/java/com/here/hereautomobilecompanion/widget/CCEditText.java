/*
 * Editable text field that takes its font face from CCTextView.applyTypeface; with no attributes,
 * as from the one-argument constructor, the regular face is chosen.
 */
package com.here.hereautomobilecompanion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CCEditText extends EditText {

    public CCEditText(Context context) {
        this(context, null);
    }

    public CCEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        CCTextView.applyTypeface(context, this, attrs);
    }

    public CCEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CCTextView.applyTypeface(context, this, attrs);
    }
}
