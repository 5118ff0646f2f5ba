package app.observable;

/**
 * A forwarder class which handles ObservableList#ChangeListener#onChanged by calling
 * ChangeAwareList#onListChanged in the constructor supplied owner.
 */

public class ChangeForwarder implements ObservableList.ChangeListener {
    /**
     * Held strongly, so the owner stays reachable while this listener is registered.
     */
    public final ChangeAwareList owner;

    public ChangeForwarder(ChangeAwareList owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        this.owner.onListChanged();
    }
}
