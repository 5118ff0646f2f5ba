/*
 * A generic wrapper exposing one underlying search result item.
 */
package app.search;

public interface SearchItem2<T> {

	T getItem();
}
