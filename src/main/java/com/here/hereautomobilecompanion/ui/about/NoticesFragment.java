package com.here.hereautomobilecompanion.ui.about;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.about.AboutFragment;
import app.about.NoticesLoader;
import app.settings.ListItem;
import app.settings.MixedItemAdapter;
import app.settings.TextItem;
import app.ui.callback.FragmentCallback;
import app.ui.callback.MainThreadExecutor;
import app.io.JsonCache;
import app.io.JsonResponseParser;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.ui.common.ActionbarActivity;
import com.here.hereautomobilecompanion.utils.ImageManager;
import com.jaguar.routeplanner.R;

import dagger.android.support.DaggerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Lists the supplier and open-source notice entries. When public transport is enabled, it also
 * shows the transit provider logos.
 */
public class NoticesFragment extends DaggerFragment {

    public static final int UNSET_INDEX = 0;

    public ListView listView;

    public LinearLayout logoContainer;

    @Inject
    public ImageManager imageManager;

    public float displayDensity;

    /**
     * One key per fragment instance. Every logo request carries it, so onStop cancels all of them
     * at once.
     */
    public final long imageRequestKey = ImageManager.nextRequestId();

    public final JsonCache<JSONObject> jsonCache;

    /**
     * Reads CompanionApp.appContext, so the application context must be set before this fragment
     * is constructed.
     */
    public NoticesFragment() {
        File cacheDir =
            CompanionApp.appContext.getApplicationContext().getCacheDir();
        final File jsonCacheDir = new File(cacheDir, "json_cache");
        final JsonResponseParser parser = new JsonResponseParser();

        // The cache lives in "json_cache" under the app cache directory. 5242880 is 5 × 1024 ×
        // 1024.
        jsonCache = new JsonCache<>(jsonCacheDir, 5242880L, parser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notices, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.about_notices);
    }

    @Override
    public void onStop() {
        super.onStop();
        imageManager.cancelRequest(imageRequestKey);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int transitProviderHeaderVisibility;

        // Hides the header and the logos when public transport is disabled. handleSuccess checks
        // this again after loading.
        if (CompanionApp.isPublicTransportEnabled()) {
            transitProviderHeaderVisibility = View.VISIBLE;
        } else {
            transitProviderHeaderVisibility = View.GONE;
        }
        view.findViewById(R.id.transit_provider_header)
            .setVisibility(transitProviderHeaderVisibility);
        view.findViewById(R.id.transit_provider_logo_container)
            .setVisibility(transitProviderHeaderVisibility);

        listView = view.findViewById(android.R.id.list);
        logoContainer = view.findViewById(R.id.transit_provider_logo_container);

        // Used to downscale logo images below.
        displayDensity = getActivity().getResources().getDisplayMetrics().density;

        // The first load reads fresh data. Its success or failure triggers exactly one more load
        // from the cache, and that load never triggers another.
        loadTransitProviderLogos(false);

        ArrayList<ListItem> items = new ArrayList<>();
        // The click listener switches on the row id, and the row ids are these R.id values.
        items.add(new TextItem(R.id.notices_item_supplier_notices, 0,
            getString(R.string.notices_supplier)));

        items.add(new TextItem(R.id.notices_item_open_source_notices, 0,
            getString(R.string.notices_open_source), null, false));

        listView.setAdapter(
            new MixedItemAdapter(getActivity(), items, new int[]{0},
                new int[]{R.layout.list_row}));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                switch ((int) id) {
                    // The host activity must implement AboutFragment.AboutHost, or this cast
                    // throws ClassCastException.
                    case R.id.notices_item_open_source_notices:
                        ((AboutFragment.AboutHost) getActivity())
                            .openViewType("VIEW_TYPE_OPEN_SOURCE_NOTICES");
                        break;
                    case R.id.notices_item_supplier_notices:
                        // Opens the supplier notices in an external viewer. startActivity throws
                        // ActivityNotFoundException if no app handles the URL.
                        String url = getString(R.string.url_supplier_notices);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        break;
                    default:
                        break;
                }
            }
        });
        ((ActionbarActivity) getActivity()).resetNavigationIcon();
    }

    /**
     * Requires an existing view, because getView() is dereferenced directly.
     */
    public final void setTransitHeaderVisibility(int visibility) {
        getView().findViewById(R.id.transit_provider_header).setVisibility(visibility);
    }

    /**
     * Fetches logo URLs on a new single-thread executor per call and delivers the result on the
     * main thread. readFromCache selects the cached copy.
     */
    public final void loadTransitProviderLogos(boolean readFromCache) {
        NoticesLoader noticesLoader = new NoticesLoader(this, readFromCache);

        final ListeningExecutorService transitService =
            MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());

        final ListenableFuture<List<String>> transitProvidersFuture =
            transitService.submit(noticesLoader);
        transitService.shutdown();

        FutureCallback<List<String>> futureCallback = new FragmentCallback<List<String>>(this) {
            @Override
            public void handleSuccess(List<String> logoUrls, Activity activity) {
                // The result can arrive after the view is destroyed. In that case it is ignored.
                if (NoticesFragment.this.getView() != null) {
                    // Clear old logos
                    logoContainer.removeAllViews();

                    // An empty list, or the feature being disabled meanwhile, hides the header.
                    if (logoUrls.isEmpty() || !CompanionApp.isPublicTransportEnabled()) {
                        setTransitHeaderVisibility(View.GONE);
                    } else {
                        setTransitHeaderVisibility(View.VISIBLE);

                        for (String url : logoUrls) {
                            ImageView transportLogo = new ImageView(NoticesFragment.this.getActivity());
                            LinearLayout.LayoutParams image_layout = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                            // getDimension returns pixels as a float, and the cast truncates it,
                            // e.g. 16.5 becomes 16.
                            int left_margin = (int) NoticesFragment.this.getActivity().getResources()
                                .getDimension(R.dimen.content_size_space_start);
                            int bottom_margin = (int) NoticesFragment.this.getActivity().getResources()
                                .getDimension(R.dimen.content_size_space_bottom);
                            image_layout.setMargins(0, 0, 0, bottom_margin);
                            image_layout.setMarginStart(left_margin);
                            logoContainer.addView(transportLogo, image_layout);
                            ImageManager.ImageRequestBuilder request = imageManager.newRequest(url);
                            // Half the display density. For example, density 3.0 gives 1.5.
                            request.density = displayDensity * 0.5F;
                            request.placeholderResId = R.drawable.image_loading;
                            request.requestId = imageRequestKey;
                            request.into(transportLogo);
                        }
                    }

                    // After a fresh load, the cached load runs once. Its result replaces these
                    // logos through removeAllViews.
                    if (!readFromCache) {
                        loadTransitProviderLogos(true);
                    }
                }
            }

            @Override
            public void handleFailure(Throwable t, Activity activity) {
                if (!readFromCache) {
                    // Retry once with the cached logos
                    loadTransitProviderLogos(true);
                } else {
                    // No logos available, hide the header
                    NoticesFragment.this.getView().findViewById(R.id.transit_provider_header)
                            .setVisibility(View.GONE);
                }
                // Logged for both the fresh attempt and the cached attempt.
                Log.w("NoticesFragment", "Could not load transit provider logos json: " + t);
            }
        };

        // View updates in the callback need the main thread.
        Futures.addCallback(transitProvidersFuture, futureCallback, new MainThreadExecutor());
    }
}
