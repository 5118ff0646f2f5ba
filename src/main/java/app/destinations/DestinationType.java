package app.destinations;

/**
 * HomeClickListener sends SET_HOME instead of HOME when presenter.hasHome is false.
 */
public enum DestinationType {
    HOME,
    SET_HOME,
    SHARED,
    FAVORITES,
    RECENT
}
