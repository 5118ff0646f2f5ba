/*
 * Groups the DestinationController, RouteController and ImageManager used by the destinations
 * screen. It turns ImageManager's listener-based bitmap loading into a ListenableFuture. Every
 * load from one model instance is tagged with a single requestId allocated at construction, so the
 * activity can cancel all of them at once in onDestroy.
 */
package com.here.hereautomobilecompanion.ui.destinations;

import android.graphics.Bitmap;
import android.view.View;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.utils.ImageManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

public class DestinationsModel {

    public DestinationController destinationController;
    public RouteController routeController;
    public ImageManager imageManager;
    /**
     * Allocated once for each model instance and attached to every loadImage request. This is the
     * id that DestinationsActivity.onDestroy cancels.
     */
    public long requestId = ImageManager.nextRequestId();

    @Inject
    public DestinationsModel(DestinationController destinationController,
                             RouteController routeController,
                             ImageManager imageManager) {
        this.destinationController = destinationController;
        this.routeController = routeController;
        this.imageManager = imageManager;
    }

    public ListenableFuture<Bitmap> loadImage(String src, int width, int height, GeoCoordinate location) {
        // The future is completed only by the listener: onImageLoaded sets it to the bitmap, and
        // onImageError fails it with an IllegalStateException naming the URL.
        final SettableFuture<Bitmap> future = SettableFuture.create();
        ImageManager.ImageRequestBuilder request = imageManager.newRequest(src);
        request.coordinate = location;
        request.maxWidth = width;
        request.maxHeight = height;
        request.requestId = requestId;
        ImageManager.ImageLoadListener listener = new ImageManager.ImageLoadListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap, boolean isFromNative) {
                future.set(bitmap);
            }

            @Override
            public void onImageError(String url) {
                future.setException(new IllegalStateException("Image loading failed " + url));
            }
        };

        request.validate();
        ImageManager manager = imageManager;
        WeakReference<View> viewReference = request.targetView;
        AtomicLong requestCounter = ImageManager.idCounter;
        // The builder's fields are unpacked and passed to loadBitmap, together with the model's
        // requestId, which is what lets the later cancelRequest call reach this load.
        manager.loadBitmap(request.url, request.maxWidth, request.maxHeight, viewReference, request.coordinate,
                listener, request.requestId);
        return future;
    }

}
