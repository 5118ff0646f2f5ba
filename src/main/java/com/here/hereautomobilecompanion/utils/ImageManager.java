/*
 * Loads bitmaps by URL through an in-memory LRU keyed by URL, then a disk cache of raw image
 * streams, then the network or, for the map scheme, a rendered map snapshot. A request built with
 * newRequest and finished with into is validated and passed to loadBitmap. loadBitmap answers from
 * memory when a cached bitmap is large enough. Otherwise it queues the listener under its URL and
 * starts a loader task only for the first request of that URL. ImageLoaderTask decodes from the
 * disk cache with power-of-two subsampling, downloads into that cache when the image is absent,
 * and stores results in the memory cache. Pending listeners and tasks live in URL-keyed maps
 * guarded by the manager's monitor, and cancelRequest prunes them by request ID.
 */
package com.here.hereautomobilecompanion.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.google.common.collect.Lists;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.hereautomobilecompanion.application.CompanionApp;

import app.text.Helpers;
import app.map.ImageLoadCallback;
import app.map.ImageLoadTask;
import app.map.MapMarkerFactory;
import app.io.ByteStreamConverter;
import app.io.Closer;
import app.io.JsonCache;
import app.place.model.BitmapCache;
import app.place.model.Tags;
import app.util.Preconditions2;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The image manager provides APIs that take care of image fetching and loading,
 * as well as placing images into views.
 */
@Singleton
public class ImageManager{

    /**
     * Receives the outcome of a load; loadBitmap passes fromCache as true when it answers straight
     * from the memory cache without queuing anything.
     */
    public interface ImageLoadListener {
        void onImageLoaded(final Bitmap bitmap, final boolean fromCache);
        void onImageError(final String message);
    }

    /**
     * Pairs a listener with a request ID; equality and hash use only the ID, so a probe built with
     * a null listener matches every queued entry that carries the same ID.
     */
    public static class PendingRequest {
        public final long id;

        public final ImageLoadListener callback;

        public PendingRequest(final long id, final ImageLoadListener callback,
                              final ImageLoadCallback imageLoadCallback) {
            this.id = id;
            this.callback = callback;

        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            final PendingRequest that = (PendingRequest) o;

            return id == that.id;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit ID into 32 bits the same way Long.hashCode does, which keeps
            // hashCode consistent with the ID-only equals.
            return (int) (id ^ (id >>> 32));
        }
    }

    /**
     * Shared by every manager; incrementAndGet makes the first ID handed out 1, so generated IDs
     * are positive, unlike the builder's default of -1.
     */
    public static final AtomicLong idCounter = new AtomicLong();

    public static long nextRequestId() {
        return idCounter.incrementAndGet();
    }

    // Loaded bitmaps
    public static final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * An eighth of the maximum heap, counted in kilobytes: a 256 MB heap gives 262144 KB and a
     * cache size of 32768. How each entry counts against that number is decided by BitmapCache.
     */
    public static final int memoryCacheSize = maxMemoryKb / 8;
    public static final LruCache<String, Bitmap> bitmapCache = new BitmapCache(memoryCacheSize);


    //Loaded InputStreams
    private static final int DISK_LRU_CACHE_BYTES = 50 * 1024 * 1024;

    /**
     * Built during class initialization, so CompanionApp.appContext must already be set when
     * ImageManager is first used. It stores raw image streams in a bitmaps_cache folder under the
     * app cache directory, capped at 50 MiB (52428800 bytes).
     */
    public static final JsonCache<InputStream> diskCache = new JsonCache<>(new File(CompanionApp.appContext.getApplicationContext().getCacheDir(),
            "bitmaps_cache"),
            DISK_LRU_CACHE_BYTES,
            new ByteStreamConverter());

    /**
     * Both maps are keyed by URL and are only touched under the manager's monitor in this class.
     * pendingCallbacks holds every listener waiting on a URL, and pendingTasks holds the one task
     * loading it.
     */
    public final Map<String, List<PendingRequest>> pendingCallbacks = new HashMap<>();
    public final Map<String, ImageLoaderTask> pendingTasks = new HashMap<>();

    /**
     * Cancels all pending requests with the given request ID.
     */
    public synchronized void cancelRequest(final long idToRemove) {
        // Because PendingRequest equality looks only at the ID, this one-element probe makes
        // removeAll drop every entry with that ID from each list. Requests left at the default ID
        // -1 all share it and are cancelled together.
        final List<PendingRequest> toRemove =
                Lists.newArrayList(new PendingRequest(idToRemove, null, null));

        final HashSet<String> keysToRemove = new HashSet<>();

        for (final Map.Entry<String, List<PendingRequest>> pendingEntry :
                pendingCallbacks.entrySet()) {

            pendingEntry.getValue().removeAll(toRemove);
            if (pendingEntry.getValue().isEmpty()) {
                keysToRemove.add(pendingEntry.getKey());
            }
        }

        // A URL with no listeners left has its task cancelled with interruption, so a download
        // nobody waits for can stop; URLs that still hold other listeners keep their task running.
        for(final String key : keysToRemove) {
            pendingCallbacks.remove(key);
            pendingTasks.remove(key).cancel(true);
        }
    }

    @Inject
    public ImageManager() {
    }

    /**
     * A missing bitmap never counts as large enough, and a zero bound accepts any size on that
     * axis: a 200x100 bitmap satisfies 150x0 but not 150x120.
     */
    public static boolean isLargeEnough(final Bitmap bmp, final int width, final int height) {
        if (bmp == null) {
            return false;
        }

        return bmp.getWidth() >= width && bmp.getHeight() >= height;
    }


    /**
     * Starts a fluent request; the caller fills the builder's public fields and finishes with
     * into.
     */
    public ImageRequestBuilder newRequest(final String url) {
        final ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder();

        imageRequestBuilder.url = url;
        return imageRequestBuilder;
    }


    /**
     * Non-static, so each builder reaches the manager that created it through ImageManager.this.
     * Unset fields default to requestId -1, scaleType -1 and density 1.
     */
    public class ImageRequestBuilder {

        public WeakReference<View> targetView;
        public ImageLoadListener listener;
        public String url;
        public int maxWidth;
        public int maxHeight;
        public long requestId = -1;
        public GeoCoordinate coordinate;
        public int placeholderResId;
        public int scaleType = -1;
        public float density = 1.0f;

        /**
         * Zero width, height or placeholder pass these checks and mean unbounded or no placeholder
         * later on. The map scheme needs a coordinate because such images are rendered from a
         * position instead of fetched.
         */
        public final void validate() {
            Preconditions2.checkArgument(!StringUtils.isNullOrEmpty(url), "URL must be specified");

            final Uri uri = Uri.parse(url);
            Preconditions2.checkNotNull(uri, "Invalid URL");
            Preconditions2.checkNotNull(uri.getScheme(), "Invalid URL Scheme");

            if (uri.getScheme().equals("map")) {
                Preconditions2.checkNotNull(coordinate, "When URL scheme is map, you must provide a position");
            }

            Preconditions2.checkArgument(maxWidth >= 0, "Max width must not be negative");
            Preconditions2.checkArgument(maxHeight >= 0, "Max height must not be negative");
            Preconditions2.checkArgument(placeholderResId >= 0, "Placeholder drawable resource must not be negative");
        }

        /**
         * Validation runs before any view is touched. The placeholder is shown at once, then the
         * load starts with the separately supplied targetView as its progress view. The result is
         * routed through an ImageLoadCallback that wraps the user's listener together with the
         * image view, density and scale type.
         */
        public void into(final ImageView imageView) {
            validate();

            Preconditions2.checkNotNull(imageView, "View into which image should be loaded must be specified");

            final WeakReference<View> imageViewReference = new WeakReference<View>(imageView);
            final ImageView placeholderView = (ImageView) imageViewReference.get();
            if (placeholderResId > 0 && placeholderView != null) {
                placeholderView.setImageResource(placeholderResId);
            }

            ImageManager.this.loadBitmap(url, maxWidth, maxHeight,
                    targetView, coordinate,
                    new ImageLoadCallback(ImageManager.this, imageViewReference, density, listener, scaleType),
                    requestId);
        }
    }

    /**
     * Any progress view is made visible first and hidden on every outcome. The cache is checked
     * twice: once without the lock for speed, and again under it, so a bitmap cached by a task
     * that finishes in between is not fetched again. Otherwise the request joins the URL's queue,
     * and only the first request for a URL creates a loader task.
     */
    public final void loadBitmap(final String url, final int maxWidth, final int maxHeight,
                            final WeakReference<View> targetView, final GeoCoordinate coordinate,
                            final ImageLoadListener listener, final long requestId) {

        // Show progress
        final WeakReference<View> viewReference;
        if (targetView != null) {
            viewReference = targetView;
            final View view = viewReference.get();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            viewReference = null;
        }

        // Entries are keyed by URL alone, so a bitmap decoded small for an earlier request is
        // rejected here when this request asks for more pixels, and the call falls through to
        // loading.
        final Bitmap cachedBitmap = bitmapCache.get(url);
        if (isLargeEnough(cachedBitmap, maxWidth, maxHeight)) {
            listener.onImageLoaded(cachedBitmap, true);
            if (targetView != null) {
                final View view = viewReference.get();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }

            return;
        }

        // Wraps the caller's listener so the progress view is hidden before either outcome is
        // forwarded; this wrapper, not the raw listener, is what gets queued.
        final ImageLoadListener intermediaryListener = new ImageLoadListener() {

            @Override
            public void onImageLoaded(final Bitmap bitmap, final boolean fromCache) {
                if (viewReference != null) {
                    final View view = viewReference.get();
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }

                listener.onImageLoaded(bitmap, fromCache);
            }

            @Override
            public void onImageError(final String message) {
                if (viewReference != null) {
                    final View view = viewReference.get();
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
                listener.onImageError(message);
            }
        };

        synchronized (ImageManager.this) {
            // Check again under the lock, another task may have loaded the same image meanwhile.
            final Bitmap bmpAlreadyLoaded = bitmapCache.get(url);
            if (isLargeEnough(bmpAlreadyLoaded, maxWidth, maxHeight)) {
                intermediaryListener.onImageLoaded(bmpAlreadyLoaded, true);
                return;
            }

            // A URL already in the map has a task in flight, so this request only adds its
            // listener; the width, height and coordinate of such later requests never reach that
            // task.
            final List<PendingRequest> pendingCallbacks = ImageManager.this.pendingCallbacks.get(url);
            if (pendingCallbacks != null) {
                pendingCallbacks.add(new PendingRequest(requestId, intermediaryListener, null));
            } else {
                final List<PendingRequest> newPendingCallbacks =
                    Lists.newArrayList(new PendingRequest(requestId, intermediaryListener, null));
                ImageManager.this.pendingCallbacks.put(url, newPendingCallbacks);

                // Execute loader, depending on scheme
                final AsyncTask<String, Void, Bitmap> imageLoadTask = new ImageLoadTask(this, maxWidth, maxHeight, coordinate, url);
                ((Map) pendingTasks).put(url, imageLoadTask);
                // The task is in pendingTasks before it starts, so cancelRequest can find it by
                // URL; the serial executor runs these loads one at a time.
                imageLoadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, url);
            }
        }
    }

    /**
     * Background loader holding one request's target size and coordinate; doInBackground tries the
     * disk cache, then fetches or renders, and stores any result in the shared memory cache.
     */
    public class ImageLoaderTask extends AsyncTask<String, Void, Bitmap> {
        public final int requestWidth;
        public final int requestHeight;
        public final GeoCoordinate geoCoordinate;

        public ImageLoaderTask(final int requestWidth, final int requestHeight, final GeoCoordinate geoCoordinate) {
            this.requestWidth = requestWidth;
            this.requestHeight = requestHeight;
            this.geoCoordinate = geoCoordinate;
        }

        public final void cacheBitmap(final String link, final Bitmap bitmap) {
            bitmapCache.put(link, bitmap);
        }

        /**
         * When a size is requested, decodes in two passes: bounds only, then pixels with a
         * power-of-two inSampleSize. A missing dimension copies the other. Between passes the
         * stream is rewound with reset, or fetched again from the URL if reset fails. Returns null
         * when nothing is cached or decoding fails, and the stream in use is closed in finally.
         */
        public final Bitmap loadFromDiskCache(final String imageUrl, int desiredWidth, int desiredHeight) {
            InputStream inputStream = null;
            Bitmap imageResult = null;
            try {
                inputStream = diskCache.get(imageUrl);
                if (inputStream == null) {
                    return null;
                }

                try {
                    final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    final Rect rect = new Rect();
                    final boolean boundsNeeded = desiredWidth != 0 || desiredHeight != 0;
                    if (boundsNeeded) {
                        if (desiredWidth == 0) {
                            desiredWidth = desiredHeight;
                        }

                        if (desiredHeight == 0) {
                            desiredHeight = desiredWidth;
                        }

                        // Decode image size
                        bitmapOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(inputStream, rect, bitmapOptions);

                        int heightRatio = bitmapOptions.outHeight;
                        int widthRatio = bitmapOptions.outWidth;

                        // Example: a 1600x1200 image wanted at 200x200 halves to 800x600. The
                        // sample then doubles while both halves divided by it exceed 200, going 1,
                        // 2, 4 and stopping when 600/4 = 150. Decoding with 4 yields 400x300.
                        int inSampleSize = 1;
                        if (heightRatio > desiredHeight || widthRatio > desiredWidth) {
                            heightRatio /= 2;
                            widthRatio /= 2;
                            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                            // height and width larger than the requested height and width.
                            while ((heightRatio / inSampleSize) > desiredHeight && (widthRatio / inSampleSize) > desiredWidth) {
                                inSampleSize *= 2;
                            }
                        }
                        bitmapOptions.inSampleSize = inSampleSize;
                        // The bounds pass consumed the stream, so it has to be rewound or reopened
                        // before the pixel pass can read it.
                        inputStream = openStream(inputStream, imageUrl);
                    }

                    bitmapOptions.inJustDecodeBounds = false;
                    imageResult = BitmapFactory.decodeStream(inputStream, rect, bitmapOptions);

                    if (imageResult != null) {
                        // Scale bitmap to fit into view
                        imageResult = scaleBitmap(imageResult);
                    }
                } catch (final IOException e) {
                    // Reached when neither rewinding nor reopening the stream works; imageResult
                    // then stays null.
                    Log.e("ImageManager", "Could not reset stream");
                }
            } finally {
                Closer.closeQuietly(inputStream);
            }

            return imageResult;
        }

        /**
         * Reuses a stream by rewinding it when possible. Otherwise, or when given null, it opens a
         * new URL connection with 5-second connect and read timeouts. A malformed URL or failed
         * connection is logged and rethrown.
         */
        public final InputStream openStream(InputStream inputStream, String imageUrl) throws IOException {
            if (inputStream != null) {
                try {
                    inputStream.reset();
                    return inputStream;
                } catch (final IOException e) {
                    Closer.closeQuietly(inputStream);
                }
            }
            URL lUrl;
            URLConnection lUrlConnection;
            try {
                lUrl = new URL(imageUrl);
                lUrlConnection = lUrl.openConnection();
            } catch (final java.io.IOException e) {
                Log.e(Tags.TAG, Helpers.newBuilder("Couldn't open connection for the URL. ").append(e.getMessage())
                        .toString());
                throw e;
            }

            int timeoutConnection = 5000;
            lUrlConnection.setConnectTimeout(timeoutConnection);

            int timeoutSocket = 5000;
            lUrlConnection.setReadTimeout(timeoutSocket);

            inputStream = lUrlConnection.getInputStream();
            return inputStream;
        }

        /**
         * Uses the task's requested size, not the sampled decode size. If both are zero, the
         * original size is kept. If one is zero, it is derived from the aspect ratio with integer
         * division: width 300 on a 400x300 bitmap gives height 225. If both are set, the bitmap is
         * stretched to exactly that size.
         */
        public final Bitmap scaleBitmap(Bitmap bitmap) {

            int newWidth = requestWidth;
            int newHeight = requestHeight;

            final int originalWidth = bitmap.getWidth();
            final int originalHeight = bitmap.getHeight();
            if (newWidth != 0 || newHeight != 0) {
                if (newWidth == 0) {
                    newWidth = newHeight * bitmap.getWidth() / bitmap.getHeight();
                }
                if (newHeight == 0) {
                    newHeight = newWidth * bitmap.getHeight() / bitmap.getWidth();
                }
            } else {
                newWidth = originalWidth;
                newHeight = originalHeight;
            }

            final Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

            // createScaledBitmap can hand back the same instance when the size already matches,
            // and that instance is returned, so it must not be recycled.
            if (bitmap != newBitmap) {
                // bitmap is not reachable from outside and is obsolete
                bitmap.recycle();
            }
            return newBitmap;
        }

        /**
         * Runs off the main thread, and cancellation is checked before the disk cache and again
         * before any network or rendering work. Non-map URLs are downloaded into the disk cache
         * and flushed, then decoded through loadFromDiskCache so sampling applies to fresh
         * downloads too. Map URLs are rendered from the coordinate at the requested size.
         * Exceptions are logged rather than thrown.
         */
        @Override
        public Bitmap doInBackground(String... params) {
            Bitmap bmpResult = null;
            if (!isCancelled()) {
                final String url = params[0];

                bmpResult = loadFromDiskCache(url, requestWidth, requestHeight);
                if (bmpResult != null) {
                    // Cache the bitmap
                    cacheBitmap(url, bmpResult);
                } else {
                    InputStream inputStream = null;
                    try {
                        if (isCancelled()) {
                            return null;
                        }
                        final Uri uri = Uri.parse(url);
                        if (!uri.getScheme().equals("map")) {
                            boolean success = false;
                            try {
                                inputStream = openStream(null, url);
                                success = diskCache.put(url, inputStream);
                                // Flush the disk cache.
                                diskCache.flush();
                            } finally {
                                Closer.closeQuietly(inputStream);
                            }

                            // A failed store leaves nothing to decode from disk, so the task gives
                            // up with null.
                            if (!success) {
                                Log.e("ImageManager", "Could not save image");
                                return null;
                            }

                            bmpResult = loadFromDiskCache(url, requestWidth, requestHeight);
                        } else {
                            bmpResult = MapMarkerFactory.renderMapSnapshot(CompanionApp.appContext,
                                    geoCoordinate, requestWidth, requestHeight);
                        }

                        if (bmpResult != null) {
                            cacheBitmap(url, bmpResult);
                        }
                    } catch (final SocketTimeoutException e) {
                        Log.e("ImageManager", Helpers.newBuilder("SocketTimeoutException while downloading ")
                                .append(e.getMessage())
                                .toString());
                    } catch (final Exception e) {
                        Log.e("ImageManager", Helpers.newBuilder("Error downloading image: ").append(e.getMessage()).toString());
                    }
                }
            }
            return bmpResult;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
