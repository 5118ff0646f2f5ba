/*
 * Shows one image, loaded from the URL passed in the fragment arguments under "url_extra", with a
 * progress view alongside it. onCreateView builds an ImageManager request tagged with this
 * fragment's requestId and limited to the screen width. onDestroy cancels by that same id, so the
 * field ties the load to the fragment's lifetime.
 */
package com.here.hereautomobilecompanion.ui.place;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.here.hereautomobilecompanion.utils.ImageManager;
import com.jaguar.routeplanner.R;

import ui.base.mvp.BasePresenterFragment;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class ImageFragment extends BasePresenterFragment {
    /**
     * Taken once per instance at construction, and the same value goes to the request and to
     * cancelRequest, so both must read this field.
     */
    public long requestId = ImageManager.nextRequestId();
    @Inject
    public ImageManager imageManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The display size in pixels is read so that maxWidth equals the screen width, for example
        // 1080 on a 1080x1920 screen.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        View view = inflater.inflate(R.layout.image_with_progress,container,false);
        final ImageView imageView = (ImageView) view.findViewById(R.id.image_content);
        View progressView = view.findViewById(R.id.image_loading_progress);
        String url = getArguments().getString("url_extra");
        ImageManager.ImageRequestBuilder imageRequestBuilder = imageManager.newRequest(url);
        // Held weakly, so a pending load does not keep the progress view reachable after the
        // fragment's view is gone.
        imageRequestBuilder.targetView = new WeakReference<>(progressView);
        imageRequestBuilder.scaleType = R.drawable.default_img;
        imageRequestBuilder.maxWidth = size.x;
        imageRequestBuilder.requestId = requestId;
        imageRequestBuilder.listener = new ImageManager.ImageLoadListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap, boolean fromCache) {

            }

            @Override
            public void onImageError(String url) {
                // On failure the image view is stretched to fill its FrameLayout parent, and
                // requestLayout applies the new size.
                imageView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT        ));
                imageView.requestLayout();
            }
        };
        imageRequestBuilder.into(imageView);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageManager.cancelRequest(requestId);
    }
}
