/*
 * Opens a suggestion directly: it wraps the stored text in a new SearchItem and passes it to the
 * presenter view's openSearchItem, reached through the holder's SearchActivityListener. With no
 * listener attached the click has no effect.
 */
package app.search.ui;

import android.view.View;

import com.here.hereautomobilecompanion.search.SearchItem;

import app.search2.SearchActivityListener;

public class SuggestionItemClickListener implements View.OnClickListener {
    public final SuggestionViewHolder holder;
    public final String text;

    public SuggestionItemClickListener(SuggestionViewHolder holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        if (holder.eventListener != null) {
            ((SearchActivityListener) holder.eventListener).presenter.view.openSearchItem(new SearchItem(text));
        }
    }
}
