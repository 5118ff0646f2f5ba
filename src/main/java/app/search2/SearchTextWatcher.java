/*
 * Forwards each edit of the search field to the activity view as the full current text. Only
 * onTextChanged does this, and the before and after hooks stay empty.
 */
package app.search2;

import android.text.Editable;
import android.text.TextWatcher;

import com.here.hereautomobilecompanion.ui.search.SearchActivityPresenter;

public class SearchTextWatcher implements TextWatcher {
  public final SearchActivityPresenter presenter;

  public SearchTextWatcher(SearchActivityPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    presenter.view.onQueryChanged(s.toString());
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
