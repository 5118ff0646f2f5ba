/*
 * A main-thread callback on the home places future. It records whether any places came back and
 * switches the home tile between its title state and its add-home prompt.
 */
package com.here.hereautomobilecompanion.ui.destinations;

import app.place.model.BasePlace;
import app.destinations.DestinationsView;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;

import java.util.List;

/**
 * Checks if items are available.
 */
public class ItemsCallback extends BasePresenter<DestinationsView>.UiCallback<List<BasePlace>> {
    public final DestinationsPresenter presenter;

    public ItemsCallback(DestinationsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onResult(List<BasePlace> result, Throwable throwable) {
        // A null or empty result counts as no items, for example an empty list leaves hasItems
        // false and shows the add-home prompt.
        presenter.hasItems = (result != null) && !result.isEmpty();
        ((DestinationsView) presenter.view).setErrorVisible(presenter.hasItems);
    }

}
