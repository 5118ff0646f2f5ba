/*
 * A suggestion that exposes one piece of display text.
 */
package app.search;

public interface SuggestionItem {
	String getText();
}
