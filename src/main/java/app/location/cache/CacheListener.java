package app.location.cache;

/**
 * Has no methods; receivers cast it to PlacesPresenter.CacheCallback, so any other implementation
 * fails at that cast.
 */
public interface CacheListener {
}
