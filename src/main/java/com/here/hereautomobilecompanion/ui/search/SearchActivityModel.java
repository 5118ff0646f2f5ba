/*
 * Carries the car info controller injected for the search activity's presenter.
 */
package com.here.hereautomobilecompanion.ui.search;

import com.here.hereautomobilecompanion.controller.CarInfoController;

import javax.inject.Inject;

/**
 * Model for SearchActivity
 */

public class SearchActivityModel
{
    public CarInfoController carInfoController;

    @Inject
    public SearchActivityModel( CarInfoController carInfoController )
    {
        this.carInfoController = carInfoController;
    }
}
