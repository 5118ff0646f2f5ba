/*
 * Shows search results or a category list in one RecyclerView, and SearchFragmentPresenter decides
 * which adapter is installed through setResultsAdapter. The presenter is created lazily from
 * presenterInjection. It pushes data back through showSearchResults and showNoResults, which
 * change the installed SearchAdapter in place and refresh it. setEventListener gives one listener
 * to both the presenter and the current adapter, so adapters built later by the presenter still
 * get it. A touch on the list hides the soft keyboard.
 */
package com.here.hereautomobilecompanion.ui.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.jaguar.routeplanner.R;

import app.map.style.TransitStyles;
import app.place.overlay.CategoryAdapter;
import ui.base.mvp.BaseMvpFragment;
import ui.route.decoration.DividerItemDecoration;
import app.search2.SearchAdapter;
import app.search2.SearchFragmentView;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;

import java.util.List;

import javax.inject.Inject;

@Module
public class SearchFragment extends BaseMvpFragment implements SearchFragmentView {
    /**
     * Null until onCreateView runs, so every method that uses it first checks the view or this
     * field.
     */
    public RecyclerView recyclerView;


    @Inject
    public SearchFragment() {
    }

    /**
     * Dagger factory method, and each call returns a new fragment.
     */
    @Provides
    public static SearchFragment newInstance() {
        return new SearchFragment();
    }


    /**
     * Receives category taps; the same instance is passed to the presenter and to whichever
     * adapter is showing.
     */
    public interface EventListener {
        void onCategorySelected(TransitStyles.Category category);
    }


    /**
     * Only acts when the view exists and the installed adapter is a SearchAdapter, so results that
     * arrive while the CategoryAdapter is showing are dropped. showHomeWorkItems is written to
     * highlightMatches and showClear to quoteSuggestions, and loading is cleared.
     */
    @Override
    public void showSearchResults(String filterString,
                                  List<String> res,
                                  boolean showHomeWorkItems,
                                  boolean showClear) {
        if (getView() == null) {
            return;
        }
        if (recyclerView.getAdapter() == null || !(recyclerView.getAdapter() instanceof SearchAdapter)) {
            return;
        }
        final SearchAdapter searchAdapter = ((SearchAdapter) recyclerView.getAdapter());
        searchAdapter.loading = false;
        searchAdapter.suggestions = res;
        searchAdapter.highlightMatches = showHomeWorkItems;
        searchAdapter.filter = filterString;
        searchAdapter.quoteSuggestions = showClear;
        // A full refresh, because the suggestion list is replaced as a whole.
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoResults() {
        // Redraws only the single item at adapter position 2, and does nothing before the view
        // exists or while another adapter is installed.
        if (recyclerView != null && recyclerView.getAdapter() instanceof SearchAdapter) {
            ((SearchAdapter) recyclerView.getAdapter()).notifyItemRangeChanged(0x2, 0x1);
        }
    }


    @Override
    public BasePresenter createPresenter() {
        // Lazy creates the presenter on the first get() and returns that same instance after that.
        return (BasePresenter) presenterInjection.get();
    }

    @Override
    public Class<SearchFragmentPresenter> getPresenterClass() {
        return SearchFragmentPresenter.class;
    }


    /**
     * The cast needs the presenter to already exist. The listener is stored there so that adapters
     * built later by applyMode receive it, and it is also set on the adapter installed now.
     */
    public void setEventListener(EventListener listener) {
        ((SearchFragmentPresenter) presenter).eventListener = listener;
        if (recyclerView != null) {
            if (recyclerView.getAdapter() instanceof SearchAdapter) {
                ((SearchAdapter) recyclerView.getAdapter()).eventListener = listener;
            }
            else if  (recyclerView.getAdapter() instanceof CategoryAdapter) {
                ((CategoryAdapter) recyclerView.getAdapter()).listener = listener;
            }
        }
    }

    @Override
    public void setResultsAdapter(RecyclerView.Adapter adapter) {
        // An adapter passed in before onCreateView is ignored and not kept for later.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.search_fragment, viewGroup, false);
        recyclerView = v.findViewById(R.id.search_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        // set on touch listener so keyboard will disappear when the list is touched
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                // hide keyboard
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                }
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @Inject
    public Lazy<SearchFragmentPresenter> presenterInjection;
}
