/*
 * Adapts a HERE string-list result listener to a future. onCompleted sets the future to the
 * delivered suggestion list as it is.
 */
package app.search;

import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ResultListener;
import com.here.hereautomobilecompanion.search.TextSuggestionProvider;

import java.util.List;

public class SearchResultListener implements ResultListener<List<String>> {

	public final SettableFuture<List<String>> future;

	public SearchResultListener(TextSuggestionProvider provider,
								SettableFuture<List<String>> future) {
		this.future = future;
	}

	@Override
	public void onCompleted(List<String> autoSuggestlist, ErrorCode errorCode) {
		future.set(autoSuggestlist);
	}
}
