/*
 * Puts the stored suggestion text into the search query through the listener's presenter view
 * instead of opening a result; the click is ignored while the holder has no listener.
 */
package app.search.ui;

import android.view.View;

import app.search2.SearchActivityListener;

public class SuggestionCommitClickListener implements View.OnClickListener {
    public final SuggestionViewHolder holder;
    public final String text;

    public SuggestionCommitClickListener(SuggestionViewHolder holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        if (holder.eventListener != null) {
            ((SearchActivityListener) holder.eventListener).presenter.view.setQueryText(text);
        }
    }
}
