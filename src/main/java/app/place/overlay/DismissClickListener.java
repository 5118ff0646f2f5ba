/*
 * Click handler that forwards any click to the details fragment's result listener, passing no
 * arguments and ignoring the clicked view.
 */
package app.place.overlay;

import android.view.View;

import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;

public class DismissClickListener implements View.OnClickListener {

    public final PlaceDetailsFragment fragment;

    public DismissClickListener(PlaceDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resultListener.onResult();
    }

}
