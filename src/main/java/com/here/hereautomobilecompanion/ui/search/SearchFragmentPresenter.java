/*
 * Chooses what the search list shows and loads its data. applyMode stores the mode, builds a fresh
 * adapter for it, installs it through the view and, for result modes, starts search. search shows
 * stored history at once for an empty query; otherwise it asks the SearchController for
 * suggestions, which arrive later through a SearchResultListener. onResume and onPause register
 * and unregister the model so that location status updates only reach a resumed presenter.
 */
package com.here.hereautomobilecompanion.ui.search;

import android.os.Bundle;

import com.google.common.base.Strings;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.jaguar.routeplanner.R;

import app.place.overlay.CategoryAdapter;
import app.search2.SearchActivityListener;
import app.search2.SearchAdapter;
import app.search2.SearchFragmentView;
import app.search2.SearchResultListener;

import javax.inject.Inject;

public class SearchFragmentPresenter extends BasePresenter<SearchFragmentView> implements SearchFragmentModel.ModelCallback {
    @Inject
    public SearchFragmentPresenter(SearchFragmentModel model) {
        this.model = model;
    }

    @Override
    public void onPause() {
        model.setPresenter(null);
    }

    @Override
    public void onResume() {
        runUiJobs();
        // Registered after the UI jobs run, and paired with the unregister in onPause.
        model.setPresenter(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (bundle != null) {
            // Runs only when there is saved state, and it reuses the mode and query fields as they
            // are; nothing is read from the bundle.
            applyMode(mode, query);
        }
    }

    public void search(String query) {
        this.query = query;
        if (Strings.isNullOrEmpty(query)) {
            // A null or empty query shows history with no highlighting and with the clear option
            // on.
            view.showSearchResults(query, model.searchController.loadSearchHistory(), false, true);
        }
        else {
            model.searchController.suggest(query, new SearchResultListener(this, query));
        }
    }

    /**
     * Modes 1 and 3 share the SearchAdapter path, and mode 3 also hides categories. For example,
     * applyMode(3, "cafe") gives categoriesHidden true and loading true, then starts a suggestion
     * request. Mode 2 installs categories without searching. Any other mode leaves the adapter
     * unchanged.
     */
    public void applyMode(int mode, String query) {
        this.mode = mode;
        boolean hideCategories = false;

        switch (mode) {
            case 1:
            case 3:
                hideCategories = mode == 3;
                SearchAdapter searchAdapter = new SearchAdapter(eventListener);
                searchAdapter.categoriesHidden = hideCategories;
                // Loading is shown only while suggestions are pending. It stays false for empty
                // queries because history is shown at once.
                searchAdapter.loading = !Strings.isNullOrEmpty(query);
                view.setResultsAdapter(searchAdapter);
                search(query);
                break;
            case 2:
                // reset search list adapter to categories
                CategoryAdapter categoryAdapter = new
                        CategoryAdapter(view.getContext(), eventListener);
                view.setResultsAdapter(categoryAdapter);
                break;
        }
        if (eventListener != null) {
            // The cast requires the listener to be a SearchActivityListener.
            SearchActivityListener listener = (SearchActivityListener) eventListener;
            if (mode == 2) {
                listener.presenter.view.setTitle(R.string.explore_all_categories);
            }
            else if (mode == 1 || mode == 3) {
                listener.presenter.view.showCarLocationProgress();
            }
        }
    }

    /**
     * Given to every adapter that applyMode creates.
     */
    public SearchFragment.EventListener eventListener;
    /**
     * Stays 0 until applyMode sets it.
     */
    public int mode;
    public String query;
    public final SearchFragmentModel model;

}
