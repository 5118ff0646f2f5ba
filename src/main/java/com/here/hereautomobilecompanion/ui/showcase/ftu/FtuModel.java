package com.here.hereautomobilecompanion.ui.showcase.ftu;

import com.jaguar.routeplanner.R;

import app.showcase.ShowcasePreferences;
import lib.auto.companion.ui.showcase.ftu.FtuPage;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Data class to represent the pages of the FTU (First Time Use). The set of pages will have the
 * last page set to be empty to inform the end of the onboarding.
 */
public class FtuModel {

    public final ShowcasePreferences repository = ShowcasePreferences.getInstance();

    /**
     * The last entry must stay the empty end page, because the presenter ends onboarding at index
     * size-1 and starts ending it early from size-2.
     */
    public final ArrayList<FtuPage> pages = new ArrayList<FtuPage>();


    @Inject
    public FtuModel() {
        pages.add(new FtuPage(
                R.string.ftu_title_plan,
                R.string.ftu_content_plan,
                R.drawable.img_ftu_1
        ));
        pages.add(new FtuPage(
                R.string.ftu_title_sync,
                R.string.ftu_content_sync,
                R.drawable.img_ftu_2
        ));
        pages.add(new FtuPage(
                R.string.ftu_title_go,
                R.string.ftu_content_go,
                R.drawable.img_ftu_3
        ));
        // Zero ids mark the empty end page. Reaching it ends onboarding, so it is never shown as
        // content.
        pages.add(new FtuPage(
                0,
                0,
                0
        ));
    }

}
