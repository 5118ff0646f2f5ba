/*
 * Search field that shows a search icon at the start, switching between active and inactive images
 * with focus, and a clear icon at the end while there is text and showClearIcon is set. Focus
 * changes and text changes both call updateDrawables. It routes through the overridden
 * setCompoundDrawablesWithIntrinsicBounds, so start and end swap sides in right-to-left layouts.
 * onTouchEvent treats a tap on the end icon as a request to empty the field.
 */
package com.here.hereautomobilecompanion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jaguar.routeplanner.R;

import app.core.planner.Styleables;

/**
 * CC search text view including a left search icon, a text cursor and a right icon to clear
 * the text set
 */
public class CCSearchView extends CCEditText {

	public boolean showClearIcon = true;
	public int searchIconOff;
	public int searchIconOn;
	public int clearIcon;

	public CCSearchView(Context context) {
		this(context, null);
	}

	public CCSearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CCSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		// Indices 2, 1 and 0 hold the active, inactive and clear icons; the packaged drawables are
		// the fallbacks.
		final TypedArray styledattrs = getContext().getTheme().obtainStyledAttributes(attrs, Styleables.CCSearchView, 0, 0);

		try {
			this.searchIconOn = styledattrs.getResourceId(2, R.drawable.icon_search_active);
			this.searchIconOff = styledattrs.getResourceId(1, R.drawable.icon_search_inactive);
			this.clearIcon = styledattrs.getResourceId(0, R.drawable.icon_clear_search);
		} finally {
			styledattrs.recycle();
		}

		setCompoundDrawablesWithIntrinsicBounds(searchIconOff, 0, 0, 0);
	}

	/**
	 * These setters only store the value; the icons on screen change at the next focus or text
	 * change, when updateDrawables runs.
	 */
	public void setSearchIconOff(int resId) {
		this.searchIconOff = resId;
	}

	public void setSearchIconOn(int resId) {
		this.searchIconOn = resId;
	}

	public void setClearIcon(int resId) {
		this.clearIcon = resId;
	}

	public void setShowClearIcon(boolean show) {
		this.showClearIcon = show;
	}

	public int getSearchIcon() {
		return isFocused() ? searchIconOn : searchIconOff;
	}

	@Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
	    super.onFocusChanged(focused, direction, previouslyFocusedRect);

		// Losing focus also closes the soft keyboard for this window.
		if (!focused) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}

        updateDrawables();
    }

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateDrawables();
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {

		Drawable drawableEnd;
		int drawableEndX;

		boolean isRtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
		if (isRtl) {
			// In right-to-left layouts the end icon sits in the left slot, so its touch zone is
			// measured from x 0.
			drawableEnd = getCompoundDrawables()[0];
			drawableEndX = 0;
		} else {
			drawableEnd = getCompoundDrawables()[2];
			drawableEndX = this.getWidth();
		}

		// -- check if touch is made at the end drawable position
		boolean bDrawableClicked = (drawableEnd != null) && (isRtl
                ? (event.getX() <= (drawableEndX + drawableEnd.getBounds().width() + getCompoundDrawablePadding()))
                : (event.getX() >= (drawableEndX - drawableEnd.getBounds().width() - getCompoundDrawablePadding())));

		// -- if clicked on the end drawable region - empty the text
		if (bDrawableClicked) {
			// Down is consumed too, so the gesture is claimed and its up event arrives here; other
			// actions in the zone fall through to default handling.
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// -- clear the text
					setText("");
					return true;

				case MotionEvent.ACTION_DOWN:
					return true;
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);

		// Puts the cursor after the new text, so after "abc" the selection sits at 3.
		if (text != null) {
			setSelection(text.length());
		}
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
		// Callers pass start and end as left and right; in right-to-left layouts the two are
		// swapped before reaching the platform.
		if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
			super.setCompoundDrawablesWithIntrinsicBounds(right, top, left, bottom);
		} else {
			super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		}
	}

	public final void updateDrawables() {
		if (showClearIcon && !TextUtils.isEmpty(getText())) {
			setCompoundDrawablesWithIntrinsicBounds(getSearchIcon(), 0, clearIcon, 0);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(getSearchIcon(), 0, 0, 0);
		}
	}
}
