/*
 * Horizontal bar that splits its width into up to three colored segments, each sized by its share
 * of a total, optionally followed by a filler up to the right padding. setSize stores the four
 * numbers and invalidates. On each pass, onDraw recomputes every segment from those numbers and
 * from the background's padding.
 */
package com.here.hereautomobilecompanion.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.jaguar.routeplanner.R;

import app.core.planner.Styleables;

public class DiskSpaceGauge extends View {

	public final Rect padding = new Rect();

	/**
	 * These defaults apply until setSize is called; total must be nonzero, because dividing by 0
	 * makes the ratios infinite or NaN.
	 */
	public double totalValue = 100;
	public double firstValue = 33;
	public double secondValue = 12;
	public double thirdValue = 4;

	public Paint textPaint;
	public Paint usedPaint;
	public Paint firstPaint;
	public Paint secondPaint;
	public Paint remainderPaint;

	public int textSize = 0;

	public boolean showRemainder = false;

	public DiskSpaceGauge(Context context) {
		super(context);

		initView(null);
	}

	public DiskSpaceGauge(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(attrs);
	}

	public DiskSpaceGauge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(attrs);
	}

	public final void initView(AttributeSet attrs) {
		Resources res = getResources();
		int textColor = 0xFF000000;
		int usedColor = 0xFF0000FF;
		int firstColor = 0xFFFF0000;
		int secondColor = 0xFFFF00FF;
		int remainderColor = 0xFF0000FF;

		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		textSize = res.getDimensionPixelSize(R.dimen.text_size_default);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setTextAlign(Paint.Align.LEFT);

		usedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		remainderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Styled indices: 3 is the first color, 5 the used color, 4 the second color, 1 the
		// remainder color, and 0 whether to draw the remainder.
		if (attrs != null) {
			TypedArray styledatts = getContext().obtainStyledAttributes(attrs, Styleables.DiskSpaceGauge);
			firstColor = styledatts.getColor(3, firstColor);
			usedColor = styledatts.getColor(5, usedColor);
			secondColor = styledatts.getColor(4, secondColor);
			remainderColor = styledatts.getColor(1, remainderColor);
			showRemainder = styledatts.getBoolean(0, showRemainder);
			styledatts.recycle();
		}

		usedPaint.setColor(usedColor);
		firstPaint.setColor(firstColor);
		secondPaint.setColor(secondColor);
		remainderPaint.setColor(remainderColor);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();

		// Without a background the padding keeps its earlier values, which start at zero.
		if (getBackground() != null) {
			getBackground().getPadding(padding);
		}

		canvas.save();

		int left = padding.left;
		// Segment widths are fractions of the whole measured width, not of the width inside the
		// padding. Example: w 300, total 100 and values 33, 12, 4 give widths 99, 36 and 12, drawn
		// in the used, first and second paints.
		float width = (float) (firstValue / totalValue) * w;
		canvas.drawRect(left, padding.top, left + width, h - padding.bottom, usedPaint);

		float percent = (float) (secondValue / totalValue);
		// A zero or negative share skips its segment and leaves left unchanged; the first segment
		// is always drawn.
		if (percent > 0) {
			left = (int) (left + width);
			width = percent * w;
			canvas.drawRect(left, padding.top, left + width, h - padding.bottom, firstPaint);
		}

		percent = (float) (thirdValue / totalValue);
		if (percent > 0) {
			left = (int) (left + width);
			width = percent * w;
			canvas.drawRect(left, padding.top, left + width, h - padding.bottom, secondPaint);
		}

		// end is where the last drawn segment stops, truncated to whole pixels; in the example
		// with no padding it is 147, so the remainder fills 147 to 300.
		int end = (int) (left + width);
		if (showRemainder) {
			float remainder = w - end - padding.right;
			canvas.drawRect(end, padding.top, end + remainder, h - padding.bottom, remainderPaint);
		}

		canvas.restore();
	}

	public void setSize(double total, double first, double second, double third) {
		this.totalValue = total;
		this.firstValue = first;
		this.secondValue = second;
		this.thirdValue = third;

		invalidate();
	}
}
