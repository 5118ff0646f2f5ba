/*
 * Fixed set of five place categories, each paired with a lowercase name.
 */
package places.category;

public enum Category2 {
    FAVORITES("favorites"),
    HOME("home"),
    WORK("work"),
    RECENT("recent"),
    SHARED("shared");

    Category2(String value) {}
}
