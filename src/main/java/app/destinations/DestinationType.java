package app.destinations;

/**
 * HomeClickListener sends SET_HOME instead of HOME when presenter.hasItems (set from the home
 * places) is false.
 */
public enum DestinationType {
    HOME,
    SET_HOME,
    SHARED,
    FAVORITES,
    RECENT
}
