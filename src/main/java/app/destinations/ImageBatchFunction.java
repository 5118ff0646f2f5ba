/*
 * Async step that turns a list of places into one bitmap in two stages. First,
 * presenter.findImageUrl picks an image URL from the places, starting at index 0 and using the
 * items pairs. Then ImageLoadFunction loads that URL at this object's size.
 */
package app.destinations;

import android.graphics.Bitmap;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsPresenter;

import android.util.Pair;

import app.place.model.BasePlace;

import java.util.List;

public class ImageBatchFunction
        implements AsyncFunction<List<BasePlace>, Bitmap> {

    public final DestinationsPresenter presenter;
    public final List<Pair<Integer, Integer>> items;
    public final int size;

    public ImageBatchFunction(DestinationsPresenter presenter, List<Pair<Integer, Integer>> items, int size) {
        this.presenter = presenter;
        this.items = items;
        this.size = size;
    }

    @Override
    public ListenableFuture<Bitmap> apply(List<BasePlace> urls) {
        // With the direct executor, the load stage runs on whichever thread completes the URL
        // future. ImageLoadFunction reads presenter and size back through this parent.
        return Futures.transformAsync(
                presenter.findImageUrl(urls, 0, items), new ImageLoadFunction(this), MoreExecutors.directExecutor());
    }
}
