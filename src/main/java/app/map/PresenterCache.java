package app.map;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of currently alive Presenter objects.
 */

public class PresenterCache {

    /**
     * Holds at most one presenter per runtime class. register replaces any earlier one of the same
     * class.
     */
    public static Map<Class, BasePresenter> presenters = new HashMap<>();

    /**
     * Detach views from the presenter and release it
     *
     * @param presenter  presenter to release
     * @param keepCached true - keep it in the cache, false - remove it from the cache
     */
    public static void release(BasePresenter presenter, boolean keepCached) {
        // The view is detached even when the presenter stays cached. Removal drops whatever entry
        // is cached under its class.
        if (presenter != null) {
            presenter.detachView();
            if (!keepCached) {
                Class<? extends BasePresenter> clazz = presenter.getClass();
                presenters.remove(clazz);
            }
        }
    }

    /**
     * Gets presenter from the cache
     *
     * @param type presenter type to lookup in the cache
     * @return cached presenter or null if new instance needs to be created
     */
    public static <T extends BasePresenter> T get(Class<T> type) {
        // This is an unchecked cast. It returns null when nothing of this exact class is
        // registered.
        return (T) presenters.get(type);
    }

    /**
     * Registers presenter in the cache
     *
     * @param presenter presenter to add to the cache
     */
    public static void register(BasePresenter presenter) {
        if (presenter != null)
            presenters.put(presenter.getClass(), presenter);
    }
}
