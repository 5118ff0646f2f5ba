/*
 * Receives the search callback for one query and, when no error is reported, posts a UI job that
 * shows the returned list for that query.
 */
package app.search2;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ResultListener;
import com.here.hereautomobilecompanion.ui.search.SearchFragmentPresenter;

import java.util.List;

public class SearchResultListener implements ResultListener {

  public final SearchFragmentPresenter presenter;
  public final String query;

  public SearchResultListener(SearchFragmentPresenter presenter, String query) {
    this.presenter = presenter;
    this.query = query;
  }

  @Override
  public void onCompleted(final Object data, final ErrorCode error) {
    List results = (List) data;
    // For any other error code nothing is posted and the view is left unchanged.
    if (error == ErrorCode.NONE)
      presenter.postUiJob(new SearchResultsJob(this, results));
  }
}
