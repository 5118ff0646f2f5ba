/*
 * Second stage of ImageBatchFunction: loads the bitmap at the URL it receives, passing width 0,
 * the parent's size and no coordinate to the model.
 */
package app.destinations;

import android.graphics.Bitmap;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

public class ImageLoadFunction implements AsyncFunction<String, Bitmap> {

    public final ImageBatchFunction parent;

    public ImageLoadFunction(ImageBatchFunction parent) {
        this.parent = parent;
    }

    @Override
    public ListenableFuture<Bitmap> apply(String url) {
        return parent.presenter.model.loadImage(url, 0, parent.size, null);
    }
}
