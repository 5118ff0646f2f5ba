/*
 * Receives auto-suggest results from the HERE search SDK and completes the future given at
 * construction, holding the owning SearchController2's lock so completion cannot interleave with
 * SearchController2.search. An error code other than NONE fails the future with an exception
 * carrying the code's text; otherwise each suggestion's title becomes a TextSuggestion, kept in
 * order.
 */
package app.net.callback;

import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.search.AutoSuggest;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ResultListener;

import app.search.SuggestionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Class is responsible for handling AutoSuggest data response from the HERE SDK
 */
public class AutoSuggestListener implements ResultListener<List<AutoSuggest>> {
	public final SearchController2 owner;

	public final SettableFuture<List<SuggestionItem>> future;

	public AutoSuggestListener(SearchController2 owner, SettableFuture<List<SuggestionItem>> future) {
		this.owner = owner;
		this.future = future;
	}

	@Override
	public void onCompleted(List<AutoSuggest> suggests, ErrorCode error) {
		synchronized (owner.lock) {
			if (error != ErrorCode.NONE) {
				Throwable e = new Exception(error.toString());
				//noinspection ThrowableResultOfMethodCallIgnored
				future.setException(e);
			} else {
				final List<SuggestionItem> result = new ArrayList<SuggestionItem>();
				// A null list still completes the future, with an empty list.
				if (suggests != null) {
					for (int i = 0; i < suggests.size(); i++) {
						AutoSuggest suggest = suggests.get(i);
						result.add(new TextSuggestion(suggest.getTitle()));
					}
				}
				future.set(result);
			}
		}
	}
}
