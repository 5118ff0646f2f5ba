/*
 * Turns a category picked in the search fragment into an intent that the activity view starts. The
 * intent carries the category's localized name, its id and an explore marker.
 */
package app.search2;

import android.content.Intent;

import com.here.hereautomobilecompanion.ui.search.SearchActivityPresenter;
import com.here.hereautomobilecompanion.ui.search.SearchFragment;

import app.map.style.TransitStyles;

public class SearchActivityListener implements SearchFragment.EventListener {
  public final SearchActivityPresenter presenter;

  public SearchActivityListener(SearchActivityPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onCategorySelected(TransitStyles.Category category) {
    // A null category only shows message code 2, and no search starts.
    if (category == null) {
      presenter.view.showMessage(2, null);
      return;
    }

    Intent intent = new Intent();
    // CATEGORY_NAME_IDS must hold an entry for the category, or intValue() throws
    // NullPointerException.
    intent.putExtra("CATEGORY_NAME", presenter.view.getContext().getResources()
        .getString(TransitStyles.CATEGORY_NAME_IDS.get(category).intValue()));
    intent.putExtra("CATEGORY_ID", TransitStyles.CATEGORY_IDS.get(category));
    intent.putExtra("EXPLORE_IN_SEARCH_ACTIVITY", "EXPLORE_IN_SEARCH_ACTIVITY");
    presenter.view.startSearchIntent(intent);
  }
}
