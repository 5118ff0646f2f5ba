/*
 * A two-value enum naming an ascending or descending sort direction.
 */
package app.geo.util;

public enum SortOrder {
	ASCENDING,
	DESCENDING
}
