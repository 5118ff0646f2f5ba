package com.here.android.mpa.mapping;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.nokia.maps.annotation.Internal;

@Internal
public class MapViewInternal extends MapView {

    public MapViewInternal(Context context) {
        super(context);
    }

    public MapViewInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            super.onRestoreInstanceState(state);
            Bundle bundle = (Bundle) state;
            // A missing key defaults to visible, so a state saved without the flag restores a
            // shown logo.
            int copyrightLogoVisibility = (bundle.getBoolean("CopyrightLogoVisibility", true) ?
                    VISIBLE : INVISIBLE);
            setCopyrightLogoVisibility(copyrightLogoVisibility);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = (Bundle) super.onSaveInstanceState();
        // Only a Bundle from the superclass can carry the flag; a null state is returned
        // unchanged.
        if (bundle != null) {
            bundle.putBoolean("CopyrightLogoVisibility", m_copyrightLogoVisible);
        }
        return bundle;
    }

    /*
     * Set the visibility of the copyright logo
     */
    public void setCopyrightLogoVisibility(int visibility) {
        boolean isVisible = (visibility == VISIBLE);
        // Any value other than VISIBLE, such as INVISIBLE or GONE, counts as hidden; an unchanged
        // value returns before the marker is touched.
        if (isVisible == m_copyrightLogoVisible) {
            return;
        }

        m_copyrightLogoVisible = isVisible;

        // With no marker yet, the flag is still stored, and that stored flag is what gets saved.
        if (m_copyrightLogoMarker != null) {
            m_copyrightLogoMarker.setVisible(isVisible);
        }
    }
}
