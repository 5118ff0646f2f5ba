package com.here.hereautomobilecompanion.ui.showcase.ftu;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.here.hereautomobilecompanion.ui.base.BaseActivity;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.hereautomobilecompanion.widget.DotsPageIndicator;
import com.jaguar.routeplanner.R;

import app.showcase.ftu.FtuFragment;
import app.showcase.ftu.FtuHost;
import lib.auto.companion.ui.showcase.ftu.FtuPage;
import app.showcase.ftu.FtuPagerAdapter;
import app.map.PresenterCache;

import dagger.Lazy;
import dagger.android.AndroidInjection;

import java.util.List;

import javax.inject.Inject;

/**
 * Activity showing the pages of the FTU (First Time Use).
 */
public class FtuActivity extends BaseActivity implements FtuHost, FtuFragment.FtuLayoutCallback {
    @Inject
    public Lazy<FtuActivityPresenter> presenterInjection;

    public FtuActivityPresenter presenter;

    public ViewPager viewPager;

    public DotsPageIndicator pageIndicator;

    /**
     * Checks the field first, then the cache, and only then the lazily injected instance, so a
     * cached presenter is reused instead of a new one being made.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = PresenterCache.get(FtuActivityPresenter.class);
            if (presenter == null) {
                presenter = presenterInjection.get();
            }
        }

        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, and requestWindowFeature has to come before
        // setContentView for the no-title feature to apply.
        AndroidInjection.inject(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftu);

        final GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new SingleTapListener());
        viewPager = (ViewPager) findViewById(R.id.ftu_view_pager);
        viewPager.addOnPageChangeListener(presenter);

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

                // The detector only observes touches. Returning false leaves the event to the
                // ViewPager, so swiping keeps working.
                gestureDetector.onTouchEvent(event);
                return false;
            }

        });

        findViewById(R.id.ftu_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                presenter.finishOnboarding();
            }
        });

        // This is called last because the presenter immediately calls setPages and setPage, which
        // need viewPager to exist.
        presenter.onCreate(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter's onCreate reads the same "current_page" key to restore the position.
        outState.putInt("current_page", viewPager.getCurrentItem());
    }

    @Override
    public void setPages(final List<FtuPage> pages) {
        FtuPagerAdapter scl = new FtuPagerAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(scl);
    }

    @Override
    public void setPage(final int pageIndex, final boolean animated) {
        viewPager.setCurrentItem(pageIndex, animated);
    }

    @Override
    public int getCurrentPage() {
        // Returns 0 when viewPager is not yet set.
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    @Override
    public void onPlaceholderLaidOut(final int top, final int bottom) {
        // Only the first call builds the indicator; later calls with different bounds are ignored.
        // For example, top 400 and bottom 480 place it at y 400 with a height of 80.
        if (pageIndicator == null) {
            final RelativeLayout root = (RelativeLayout) findViewById(R.id.ftu_view);
            pageIndicator = (DotsPageIndicator) LayoutInflater.from(this)
                    .inflate(R.layout.ftu_indicator, root, false);
            root.addView(pageIndicator);
            pageIndicator.setY(top);
            pageIndicator.getLayoutParams().height = bottom - top;
            pageIndicator.setViewPager(viewPager);
        }
    }

    @Override
    public void startNextActivity(final Intent intent) {
        startActivity(intent);
        // Finishing means Back does not return to onboarding, and the fade overrides the
        // transition for this switch.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

        public SingleTapListener() {
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
            // This moves one page forward through the presenter's view. With four pages, a tap on
            // index 2 selects index 3, and onPageSelected then ends onboarding.
            final FtuHost ftuHost = presenter.view;
            final int page = ftuHost.getCurrentPage();
            ftuHost.setPage(page + 1, true);
            return true;
        }

    }

}
