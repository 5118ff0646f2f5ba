/*
 * UI callback that hands a loaded bitmap to the view's banner.
 */
package app.destinations;

import android.graphics.Bitmap;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsPresenter;

public class PlaceImageCallback extends BasePresenter<DestinationsView>.UiCallback<Bitmap> {

    public final DestinationsPresenter presenter;

    public PlaceImageCallback(DestinationsPresenter presenter) {
        // This qualified superclass constructor call binds the inner UiCallback to this presenter
        // instance.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onResult(Bitmap bitmap, Throwable ignored) {
        presenter.view.showBanner(bitmap);
    }
}
