package app.destinations;

import android.graphics.Bitmap;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsPresenter;

import app.place.model.BasePlace;
import app.text.Helpers;

import java.util.List;

public class ImageFromHomeFunction implements AsyncFunction<List<BasePlace>, Bitmap> {
    public final DestinationsPresenter presenter;
    public final int width;
    public final int height;

    public ImageFromHomeFunction(DestinationsPresenter presenter, int width, int height) {
        this.presenter = presenter;
        this.width = width;
        this.height = height;
    }

    @Override
    public ListenableFuture<Bitmap> apply(List<BasePlace> places) {
        // Only the first place matters; any further places in the list are ignored.
        if (places == null || places.isEmpty()) {
            throw new IllegalArgumentException("Could not get Image from Home");
        }
        // The view is checked here even though only the model is used afterwards, so a detached
        // presenter yields an exception instead of a load.
        if (presenter.view == null) {
            throw new IllegalStateException("The view is not attached, can't create image");
        }
        String sourceUrl = Helpers.newBuilder("map://").append(places.get(0).source)
                .toString();
        return presenter.model.loadImage(sourceUrl, width, height, places.get(0).getCoordinate2());
    }
}
