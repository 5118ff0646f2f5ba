/*
 * UI job, posted by SyncRoutesCallback after a successful save, that turns off the view's loading
 * state and resets its selected index to -1.
 */
package app.guidance.route.model;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;

public class HideProgressTask extends BasePresenter.UiJob {
    public final SyncRoutesCallback syncCallback;

    public HideProgressTask(SyncRoutesCallback syncRoutesCallback) {
        syncCallback = syncRoutesCallback;
    }

    @Override
    public void run() {
        syncCallback.presenter.view.setLoading(false);
        syncCallback.presenter.view.setSelectedIndex(-1);
    }
}
