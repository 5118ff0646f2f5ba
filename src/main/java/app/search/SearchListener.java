/*
 * Callback for search progress: Idle or Searching state changes, and result lists with an error
 * code.
 */
package app.search;

import com.here.android.mpa.search.ErrorCode;

import app.place.model.BasePlace;

import java.util.List;

public interface SearchListener {

	enum SearchState {
		Idle, Searching
	}

	void onStateChanged(SearchState state);

	void onResults(List<? extends BasePlace> results, ErrorCode error);
}
