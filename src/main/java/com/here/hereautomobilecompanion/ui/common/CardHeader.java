/*
 * A card header layout that can swap its own content for a loading overlay made of an animated
 * icon and a text label. Style attributes supply the overlay's default text, color and size and
 * whether layout changes animate, and a drag handle is added as a child. setLoading acts only when
 * the requested state differs from the loading field, so repeated calls with the same value do
 * nothing. While loading, the children present before the overlay are invisible, and the overlay
 * views are removed and dropped again when loading ends.
 */
package com.here.hereautomobilecompanion.ui.common;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaguar.routeplanner.R;

import app.core.planner.Styleables;

public class CardHeader extends RelativeLayout {
    public TextView progressText;
    public ImageView progressIcon;

    public String defaultLoadingText;
    public int defaultLoadingTextColor;
    public float defaultLoadingTextSize;

    public boolean loading;

    public CardHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public CardHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    // Set the visibility of all current children
    private void setChildVisibility(int visibility) {
        // Only children present at call time are affected, which is why setLoading hides them
        // before inflating the overlay views.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(visibility);
        }
    }

    public final void readAttributes(AttributeSet attributeSet) {
        final TypedArray typedArray = getContext().getTheme()
                .obtainStyledAttributes(attributeSet, Styleables.CardHeader, 0, 0);
        try {
            // Indices 0 to 3 follow the order of the Styleables.CardHeader array: animation flag,
            // text, color, size.
            setAnimationEnabled(typedArray.getBoolean(0, false));
            defaultLoadingText = typedArray.getString(1);
            defaultLoadingTextColor = typedArray.getColor(2,
                    getContext().getColor(R.color.text_primary_light));
            // The size is read in pixels and later applied with COMPLEX_UNIT_PX, so it is not
            // scaled a second time.
            defaultLoadingTextSize = typedArray.getDimensionPixelSize(3,
                    getContext().getResources().getDimensionPixelSize(R.dimen.text_size_card_title));
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            typedArray.recycle();
        }
        // The drag handle is added here, so it is among the children hidden while loading.
        LayoutInflater.from(getContext()).inflate(R.layout.drag_handle, this, true);
    }

    /**
     * Show or hide loading layout (overlay with loading icon and floating text).
     *
     * @param loading true if loading layout needs to be shown, false otherwise.
     */
    public void setLoading(boolean loading) {
        String loadingText = defaultLoadingText;
        if (loading && !this.loading) {
            setChildVisibility(INVISIBLE);

            // inflate loading layout when there is no progress currently visible
            if (progressIcon == null || progressText == null) {
                // Inflating with attachToRoot true adds the overlay views as children of this
                // header.
                LayoutInflater.from(getContext()).inflate(R.layout.card_loading, this, true);
                progressText = (TextView) findViewById(R.id.card_progress_text);
                progressIcon = (ImageView) findViewById(R.id.card_progress);
            }
            //Set text to progress label
            progressText.setText(loadingText);
            progressText.setTextColor(defaultLoadingTextColor);
            progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultLoadingTextSize);

            // The card_progress image must hold an AnimationDrawable, or this cast throws
            // ClassCastException.
            AnimationDrawable animationDrawable = (AnimationDrawable) progressIcon.getDrawable();
            animationDrawable.start();
        } else if (!loading && this.loading) {
            // Hide loading layout
            AnimationDrawable animationDrawable = (AnimationDrawable) progressIcon.getDrawable();
            animationDrawable.stop();
            removeView(progressIcon);
            removeView(progressText);
            // Clearing the references makes the next setLoading(true) inflate fresh overlay views.
            progressIcon = null;
            progressText = null;
            setChildVisibility(VISIBLE);
        }
        this.loading = loading;
    }

    public void setAnimationEnabled(boolean enabled) {
        if (enabled) {
            setLayoutTransition(new LayoutTransition());
        } else {
            setLayoutTransition(null);
        }
    }

    /**
     * Updates a visible overlay right away; otherwise the value is kept for the next time loading
     * is shown.
     */
    public void setDefaultLoadingText(String defaultLoadingText) {
        this.defaultLoadingText = defaultLoadingText;
        if (progressText != null) {
            progressText.setText(defaultLoadingText);
        }
    }

    public void setDefaultLoadingTextColor(int defaultLoadingTextColor) {
        this.defaultLoadingTextColor = defaultLoadingTextColor;
        if (progressText != null) {
            progressText.setTextColor(defaultLoadingTextColor);
        }
    }

    public void setDefaultLoadingTextSize(float defaultLoadingTextSize) {
        this.defaultLoadingTextSize = defaultLoadingTextSize;
        if (progressText != null) {
            progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultLoadingTextSize);
        }
    }
}
