/*
 * Ends onboarding when the user drags toward or lands on the final page, or presses close. Ending
 * it turns off the showcase preference and starts MainActivity with the launching intent's action
 * and data. The finished flag makes sure this happens at most once, even though scroll callbacks
 * fire many times.
 */
package com.here.hereautomobilecompanion.ui.showcase.ftu;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.hereautomobilecompanion.ui.common.MainActivity;

import app.showcase.ftu.FtuHost;

import javax.inject.Inject;

/**
 * Presenter to control the set of sub-screens of the FTU (First Time Use)
 */
public class FtuActivityPresenter extends BasePresenter<FtuHost> implements ViewPager.OnPageChangeListener {

    public final FtuModel model;

    public boolean finished;

    @Inject
    public FtuActivityPresenter(final FtuModel model) {
        this.model = model;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // With four pages, this fires when position is 2 or more and the offset is above 0.3, so
        // dragging more than 30% from the third page toward the last finishes early.
        if (position >= model.pages.size() - 2 && positionOffset > 0.3f) {
            finishOnboarding();
        }
    }

    @Override
    public void onPageSelected(final int position) {
        // With four pages, selecting index 3 or higher finishes onboarding.
        if (position >= model.pages.size() - 1) {
            finishOnboarding();
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    public final void finishOnboarding() {
        // Scroll, select and close can all call this, so the flag stops MainActivity from starting
        // twice.
        if (finished) {
            return;
        }
        finished = true;
        model.repository.genShowcaseEnabled.setValue(false);

        final Intent intent = new Intent(view.getContext(), MainActivity.class);
        final Intent oldIntent = view.getIntent();
        // Copying the action and data passes on whatever this activity was launched to open.
        intent.setAction(oldIntent.getAction());
        intent.setData(oldIntent.getData());

        view.startNextActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        view.setPages(model.pages);

        if (savedInstanceState != null) {
            // The saved page is restored without animation.
            view.setPage(savedInstanceState.getInt("current_page"), false);
        }
    }
}
