/*
 * UI job that passes a result list and the listener's query to the fragment view, with
 * highlighting on and quoting off.
 */
package app.search2;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;

import java.util.List;

public class SearchResultsJob extends BasePresenter.UiJob {

  public final SearchResultListener listener;
  public final List results;

  public SearchResultsJob(SearchResultListener listener, List results) {
    this.listener = listener;
    this.results = results;
  }

  @Override
  public void run() {
    ((SearchFragmentView) listener.presenter.view).showSearchResults(listener.query, results, true, false);
  }
}
