/*
 * UI callback run when a sync finishes. If no SyncResult arrives, the view is told to show its
 * loading state; a non-null result changes nothing.
 */
package app.destinations;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.hereautomobilecompanion.ui.destinations.DestinationsPresenter;

import app.repository.init.SyncResult;

public class OnHomeMissingCallback extends BasePresenter<DestinationsView>.UiCallback<SyncResult> {

    public final DestinationsPresenter presenter;

    public OnHomeMissingCallback(DestinationsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onResult(SyncResult data, Throwable error) {
        // Only the nullness of data decides; the error itself is never inspected.
        if (data == null) {
            presenter.view.showLoading();
        }
    }
}
