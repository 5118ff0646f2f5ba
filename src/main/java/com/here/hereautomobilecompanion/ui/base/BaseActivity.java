package com.here.hereautomobilecompanion.ui.base;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;

import app.map.PresenterCache;

import com.here.hereautomobilecompanion.application.CompanionApp;

import ui.base.mvp.BaseView;

import dagger.Module;
import dagger.Provides;

/**
 * Base activity class for the activities of the app. It should be used
 * in combination with BasePresenter to implement the MVP pattern.
 */
@Module
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    public static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * isStarted alone drives isActive2. isActive is already cleared in onSaveInstanceState, but
     * isStarted is cleared only in onStop.
     */
    public boolean isStarted = false;
    public boolean isResumed = false;
    public boolean presenterSaved = false;

    public boolean isActive = false;

    @Provides
    public static BaseActivity provideBaseActivity() {
        return new BaseActivity() {};
    }


    /**
     * Tells whether UI updates may be done now.
     * <p>
     * If this method returns false, UI updates should be buffered as
     * {@link BasePresenter.UiJob}s and run later.
     *
     * @return True if the activity is started and not finishing, false otherwise
     */
    @Override
    public boolean isActive2() {
        // True between onStart and onStop unless finishing. Presenters queue UI jobs otherwise.
        return !isFinishing() && isStarted;
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toString();

        CompanionApp app = (CompanionApp)getApplication();
        getApplication();
        BasePresenter presenter = getPresenter();
        // Subclasses without a presenter return null and skip attaching.
        if(presenter != null){
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        toString();

        // presenterSaved tells PresenterCache whether onSaveInstanceState registered this
        // presenter.
        PresenterCache.release(getPresenter(), this.presenterSaved);
        this.presenterSaved = false;
    }

    @Override
    public void onPause() {
        toString();

        this.isResumed = false;
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        toString();

        this.isResumed = true;
        // A resume after a state save invalidates that save. So only a save with no later resume
        // counts at onDestroy.
        this.presenterSaved = false;
    }

    /**
     * Called when Instance state is saved.
     * Store presenter if there is one implemented.
     */
    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        this.isActive = false;

        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            this.presenterSaved = true;
            PresenterCache.register(presenter);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        toString();

        this.isActive = true;
        this.isStarted = true;
        ((NotificationManager) getSystemService(
            Context.NOTIFICATION_SERVICE)).cancelAll();

        IntentFilter intentFilter = new IntentFilter();
        // Priority 2 makes this receiver run ahead of lower-priority ones. It aborts the ordered
        // broadcast, so they don't receive it while an activity is started.
        intentFilter.setPriority(2);
        intentFilter.addAction("com.here.companionProto.CarInfoUpdated");
        registerReceiver(carInfoReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        toString();
        this.isActive = false;
        this.isStarted = false;
        // Paired with the registration in onStart. Unregistering an unregistered receiver throws
        // IllegalArgumentException.
        unregisterReceiver(carInfoReceiver);
        super.onStop();
    }

    /**
     * Receiver that consumes car info update broadcasts while an activity is started.
     */
    public BroadcastReceiver carInfoReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            abortBroadcast();
        }
    };

    @Override
    public Context getContext() {
        return this;
    }

    public <T extends BasePresenter> T getPresenter() {
        return null;
    }
}
