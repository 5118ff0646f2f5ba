package app.result;

/**
 * Listener for operation results.
 */
public interface Listener<T> {

    /**
     * Callbacks picks the thread: the main thread for a MainThreadListener, otherwise the
     * caller's.
     */
    void onFinish(Result<T> result);
}
