/*
 * Holds a suggestion row's text view and commit button, each found by id once per holder.
 */
package app.search.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.here.hereautomobilecompanion.ui.search.holder.BaseSearchViewHolder;
import com.jaguar.routeplanner.R;

public class SuggestionViewHolder extends BaseSearchViewHolder {
    public final TextView textView;
    public final ImageButton commitButton;
    public final int textColor;

    public SuggestionViewHolder(View view) {
        super(view);
        textView = view.findViewById(R.id.text_suggestion_text);
        commitButton = view.findViewById(R.id.text_suggestion_commit_button);
        // The suggestion text colour is read from resources once at construction, so each later
        // row binding reuses the int instead of looking it up again.
        textColor = view.getContext().getResources().getColor(R.color.text_search_suggestions);
    }
}
