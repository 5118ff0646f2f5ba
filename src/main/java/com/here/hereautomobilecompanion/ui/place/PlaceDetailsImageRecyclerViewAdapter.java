/*
 * Feeds a RecyclerView with image URLs and loads each one into an image cell that has a progress
 * indicator. getItemCount reports the size of the public items list. onCreateViewHolder inflates
 * the cell, and onBindViewHolder starts an ImageManager request for the URL at that position. The
 * ImageManager is taken from the application's Dagger component when the adapter is built. Each
 * holder catches clicks on its cell and passes them through itemClickListener to a place selection
 * listener, together with the clicked position.
 */
package com.here.hereautomobilecompanion.ui.place;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.utils.ImageManager;
import com.jaguar.routeplanner.R;

import app.inject2.DaggerAppComponent;
import app.place.overlay.PlaceImageListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class PlaceDetailsImageRecyclerViewAdapter extends RecyclerView.Adapter {

    @Inject
    public ImageManager imageManager;

    public ItemClickListener itemClickListener;
    public List<String> items;

    /**
     * The activity's application context must be a CompanionApp whose component is a
     * DaggerAppComponent, or the casts throw ClassCastException. A null activity fails at
     * requireNonNull before any cast is tried.
     */
    public PlaceDetailsImageRecyclerViewAdapter(BaseActivity activity) {
        Objects.requireNonNull(activity);
        imageManager = ((DaggerAppComponent) ((CompanionApp) activity.getApplicationContext()).component)
                .provideImageManagerProvider.get();
    }

    public ImageViewHolder inflateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_with_progress, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. RecyclerView then binds nothing, so onBindViewHolder never
        // reads items while the list is null.
        if(items == null){
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        String imageUrl = items.get(position);
        ImageManager.ImageRequestBuilder request = imageManager.newRequest(imageUrl);
        // The loading indicator is handed over only through a WeakReference, so the request alone
        // does not keep a recycled cell's view reachable.
        request.targetView = new WeakReference<>(holder.loadingView);
        request.placeholderResId = R.drawable.default_img_small;
        request.into(holder.imageView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    public interface ItemClickListener {
    }

    /**
     * Holder of an image view and its loading indicator, to be used by {@link RecyclerView}. It notifies the
     * click listener when the item is clicked.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        public View loadingView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image_content);
            loadingView = view.findViewById(R.id.image_loading_progress);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // The listener is read into a local once, so the null check and the call use the same
            // object. Any non-null listener must be a PlaceImageListener, or the cast throws
            // ClassCastException. The position from getAdapterPosition is passed on unchanged,
            // even if the holder is no longer bound.
            ItemClickListener listener = itemClickListener;
            if (listener != null) {
                int adapterPosition = getAdapterPosition();
                PlaceImageListener imageListener = (PlaceImageListener) listener;
                imageListener.fragment.placeSelectionListener.onPlaceSelected(imageListener.place, adapterPosition);
            }
        }
    }
}
