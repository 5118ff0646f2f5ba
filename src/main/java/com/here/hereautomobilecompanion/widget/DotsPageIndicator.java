/*
 * Row of dots showing which page of a ViewPager is current. setViewPager registers this view as
 * the pager's page-change listener. The scroll callbacks move currentPage at the halfway point and
 * fade and shrink the selected dot, while onDraw and onMeasure read the page count from the
 * pager's adapter. Until a pager is set no dots are drawn, except in the layout editor, which
 * shows three.
 */
package com.here.hereautomobilecompanion.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jaguar.routeplanner.R;

import app.core.planner.Styleables;

import java.util.ArrayList;

public class DotsPageIndicator extends View implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;

    public final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int selectedRadius;
    public int unselectedRadius;
    public float spacing;
    /**
     * Pixels taken off the selected radius during a scroll, from 0 up to the radius difference at
     * halfway.
     */
    public int dotOffset;

    /**
     * Index of the highlighted dot; mid-swipe it can differ from the pager's item, because it
     * changes only when the scroll passes halfway.
     */
    public int currentPage;
    public int scrollState;

    public DotsPageIndicator(Context context) {
        this(context, null);
    }

    public DotsPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotsPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final Resources res = getResources();
        // Indices: 0 selected color, 1 selected radius, 2 spacing, 3 unselected color, 4
        // unselected radius; spacing is the distance between dot centers.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.DotsPageIndicator, defStyle, 0);
        int defaultSelectedColor = res.getColor(R.color.default_indicator_selected_color);
        int defaultUnselectedColor = res.getColor(R.color.default_indicator_unselected_color);
        int defaultSelectedRadius = res.getDimensionPixelSize(R.dimen.default_indicator_selected_radius);
        int defaultUnselectedRadius = res.getDimensionPixelSize(R.dimen.default_indicator_unselected_radius);
        int defaultSpacing = res.getDimensionPixelSize(R.dimen.default_indicator_spacing);

        this.unselectedPaint.setStyle(Paint.Style.FILL);
        this.unselectedPaint.setColor(typedArray.getColor(3, defaultUnselectedColor));

        this.selectedPaint.setStyle(Paint.Style.FILL);
        this.selectedPaint.setColor(typedArray.getColor(0, defaultSelectedColor));

        this.selectedRadius = typedArray.getDimensionPixelSize(1, defaultSelectedRadius);
        this.unselectedRadius = typedArray.getDimensionPixelSize(4, defaultUnselectedRadius);
        this.spacing = typedArray.getDimensionPixelSize(2, defaultSpacing);

        typedArray.recycle();
    }

    public void setCurrentPage(int position) {
        if (this.viewPager == null) {
            throw new IllegalStateException("ViewPager has not been set.");
        }
        this.viewPager.setCurrentItem(position, true);
        this.currentPage = position;
        invalidate();
    }

    /**
     * Reads the pager's item rather than currentPage, so during a scroll it can disagree with the
     * dot.
     */
    public int getCurrentPage() {
        if (this.viewPager == null) {
            throw new IllegalStateException("ViewPager has not been set.");
        }
        return this.viewPager.getCurrentItem();
    }

    public void setViewPager(ViewPager viewPager) {
        // Setting the same pager again, including null when none is set, returns before any check.
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        // A null pager fails here with a NullPointerException. A pager without an adapter throws
        // after the listener has been removed from the old pager, while the field still holds the
        // old one.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager doesn't have adapter");
        }
        this.viewPager = viewPager;
        // addOnPageChangeListener creates the pager's listener list when null.
        this.viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left edge and positionOffset the fraction scrolled toward
        // the next page. Moving back, the dot moves once the offset drops under half; moving
        // forward, once it passes half.
        if (position < this.currentPage && positionOffset < 0.5f) {
            this.currentPage = position;
        } else if (position == this.currentPage && positionOffset > 0.5f) {
            this.currentPage = position + 1;
        }
        // Alpha dips to 55 at halfway and climbs back: offsets 0, 0.25, 0.5 and 0.75 give 255,
        // 155, 55 and 155.
        this.selectedPaint.setAlpha(positionOffset < 0.5f ?
                (int) (255 - 200 * 2 * positionOffset) : (int) (55 + 200 * 2 * (positionOffset - 0.5)));
        // With radii 8 and 5 the dot shrinks by 0 at offset 0, 1 at 0.25 and 3 at 0.5, reaching
        // the unselected size at halfway.
        this.dotOffset = positionOffset < 0.5f ?
                (int) (2 * positionOffset * (this.selectedRadius - this.unselectedRadius)) : (int) (2 * (1 - positionOffset) * (this.selectedRadius - this.unselectedRadius));
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle the scroll callbacks move the dot; only a change reported while
        // idle is applied here.
        if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.currentPage = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = isInEditMode() ? 3 : this.viewPager == null ? 0 : this.viewPager.getAdapter().getCount();

        if (count == 0) {
            return;
        }

        // A page index past the end, such as after the adapter shrank, is clamped through
        // setCurrentPage, whose invalidate draws the row on the next pass.
        if (this.currentPage >= count) {
            setCurrentPage(count - 1);
            return;
        }

        final float radius = this.selectedRadius > this.unselectedRadius ? this.selectedRadius : this.unselectedRadius;
        // The row spans one full dot plus one spacing per further dot, and centerX is its left
        // edge. Example: view 200 wide, no padding, radius 8, spacing 20 and 4 dots give width 76,
        // centerX 62 and dots at 70, 90, 110 and 130.
        final float width = (2 * radius) + (spacing * (count - 1));
        final float centerX = (getWidth() / 2f) - (width / 2f) + getPaddingStart() - getPaddingEnd();
        final float centerY = (getHeight() / 2f) + getPaddingTop() - getPaddingBottom();
        final float firstDotX = centerX + radius;

        for (int i = 0; i < count; i++) {
            if (i != this.currentPage) {
                canvas.drawCircle(firstDotX + i * this.spacing, centerY, this.unselectedRadius, this.unselectedPaint);
            }
        }
        // Drawn last so it sits above the others, shrunk by dotOffset mid-scroll.
        canvas.drawCircle(firstDotX + this.currentPage * this.spacing, centerY, this.selectedRadius - this.dotOffset, this.selectedPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int measuredHeight;
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Width is the exact size when given; otherwise it is the dot row plus horizontal padding
        // (76 in the example above), capped by the limit in AT_MOST mode. With no pager it takes
        // the offered size.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else if (this.viewPager != null) {
            final int count = this.viewPager.getAdapter().getCount();
            final float radius = this.selectedRadius > this.unselectedRadius ? this.selectedRadius : this.unselectedRadius;
            measuredWidth = (int) (2 * radius + getPaddingStart() + getPaddingEnd() + (count - 1) * this.spacing);
        } else {
            measuredWidth = widthSize;
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = Math.min(measuredWidth, widthSize);
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            // Only the selected radius counts toward height, so a larger unselected radius is not
            // included.
            measuredHeight = 2 * this.selectedRadius + getPaddingTop() + getPaddingBottom();
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(measuredHeight, heightSize);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
