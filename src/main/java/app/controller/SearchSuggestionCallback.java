/*
 * Delivers autocomplete suggestions to a ResultListener. On success the nested suggestion lists
 * are flattened in order and reduced to their display text. On failure the listener gets a null
 * list with ErrorCode.UNKNOWN. With a null listener, nothing is delivered on either path.
 */
package app.controller;

import com.google.common.util.concurrent.FutureCallback;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ResultListener;
import com.here.hereautomobilecompanion.controller.SearchController;

import java.util.ArrayList;
import java.util.List;

import app.search.SuggestionItem;

public class SearchSuggestionCallback implements FutureCallback {

    public final ResultListener listener;

    public SearchSuggestionCallback(SearchController controller, ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Throwable t) {
        // notify ResultListener of the failure
        if (listener != null) {
            listener.onCompleted(null, ErrorCode.UNKNOWN);
        }
    }

    @Override
    public void onSuccess(Object result) {
        List<List<SuggestionItem>> results = (List<List<SuggestionItem>>) result;

        // flatten suggestions
        ArrayList<SuggestionItem> suggestions = new ArrayList<>();
        // For example [[a, b], [c]] becomes [a, b, c]; an empty outer list delivers an empty list
        // with ErrorCode.NONE.
        for ( List<SuggestionItem> result_internal : results ) {
            suggestions.addAll(result_internal);
        }

        // fill data array
        ArrayList suggestionsArray = new ArrayList<>();
        for(SuggestionItem suggestion : suggestions){
            suggestionsArray.add(suggestion.getText());
        }

        // notify ResultListener of the success
        if (listener != null) {
            listener.onCompleted(suggestionsArray, ErrorCode.NONE);
        }
    }

}
