/*
 * Screen side of the search fragment: shows suggestions for a query, installs the results adapter,
 * or shows the empty state.
 */
package app.search2;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ui.base.mvp.BaseView;

public interface SearchFragmentView extends BaseView {

  void showSearchResults(String query, List<String> suggestions, boolean shouldHighlight, boolean shouldEscape);

  void setResultsAdapter(RecyclerView.Adapter adapter);

  void showNoResults();
}
