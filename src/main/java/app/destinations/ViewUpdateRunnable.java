/*
 * UI job that turns editing on or off in the destinations view, according to the flag fixed at
 * construction.
 */
package app.destinations;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsPresenter;

public class ViewUpdateRunnable extends BasePresenter.UiJob {

    public final DestinationsPresenter presenter;
    public final boolean flag;

    public ViewUpdateRunnable(DestinationsPresenter presenter, boolean flag) {
        this.presenter = presenter;
        this.flag = flag;
    }

    @Override
    public void run() {
        // The view is read when the job runs, not when it is created.
        presenter.view.setEditingEnabled(flag);
    }
}
