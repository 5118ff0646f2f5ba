package app.result;

/**
 * A listener that does nothing
 */
public final class NoOpListener implements Listener {

    /**
     * Every result, errors included, is dropped without logging.
     */
    @Override
    public void onFinish(Result result) {
        //no-op
    }
}
