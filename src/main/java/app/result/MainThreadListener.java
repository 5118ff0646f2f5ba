package app.result;

/**
 * A generic listener where the callbacks are guaranteed to run on the main thread
 */
public interface MainThreadListener<T> extends Listener<T>{
}
