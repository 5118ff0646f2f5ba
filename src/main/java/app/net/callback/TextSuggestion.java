/*
 * A suggestion item whose text is the title given at construction, returned unchanged.
 */
package app.net.callback;

import app.search.SuggestionItem;

public class TextSuggestion implements SuggestionItem {

	public String title;

	public TextSuggestion(String title) {
		this.title = title;
	}

	@Override
	public String getText() {
		return title;
	}
}
