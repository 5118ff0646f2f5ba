/*
 * Observable list that sends each dispatched change to its own onListChanged() through a
 * ChangeForwarder registered at construction.
 */
package app.observable;

import java.util.ArrayList;

public abstract class ChangeAwareList<T> extends ObservableList<T> {

    public ChangeAwareList() {
        super(new ArrayList<T>());
        this.registerObserver(new ChangeForwarder(this));
    }

    public abstract void onListChanged();
}
