/*
 * Fragment base that gets its presenter from PresenterCache by class, or from createPresenter,
 * each time its view is created. It then attaches itself and calls the presenter's onCreate. Pause
 * and resume are forwarded. Saving state registers the presenter and sets stateSaved, and
 * onDestroyView passes both to PresenterCache.release. Futures collected in pendingFutures are
 * cancelled when the fragment is destroyed.
 */
package ui.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.hereautomobilecompanion.utils.CompositeFutures;

import app.map.PresenterCache;

import dagger.android.support.DaggerFragment;

import java.util.concurrent.Future;

/**
 * Base fragment that restores its MVP presenter from the {@link PresenterCache} or creates a new
 * one.
 *
 * @param <T> the presenter class used in this fragment
 */
public abstract class BaseMvpFragment<T extends BasePresenter> extends DaggerFragment
    implements BaseView {

  /** The MVP presenter for the view. */
  public T presenter;

  /**
   * True only from onSaveInstanceState until the next onResume or onDestroyView.
   */
  public boolean stateSaved;

  /**
   * Futures added here are cancelled with interruption and the list is emptied in onDestroy.
   */
  public CompositeFutures pendingFutures = new CompositeFutures();

  public abstract Class<T> getPresenterClass();

  public abstract T createPresenter();

  @Override
  public boolean isActive2() {
    boolean isActive = true;
    if (getActivity() == null) {
      isActive = false;
    } else if (((CompanionApp) getActivity().getApplication()).isInBackground()) {
      isActive = false;
    } else if (isRemoving()) {
      isActive = false;
    } else if (isDetached()) {
      isActive = false;
    }

    return isActive;
  }

  @Override
  public Context getContext() {
    return getActivity();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    CompositeFutures pendingFutures = this.pendingFutures;
    // cancel(true) may interrupt a running task; futures that are already done are unaffected.
    for (Future future : pendingFutures.futures) {
      future.cancel(true);
    }
    pendingFutures.futures.clear();
  }

  @Override
  public void onDestroyView() {
    // Release happens on every view teardown, while the fragment itself may live on, for example
    // on the back stack.
    PresenterCache.release(presenter, stateSaved);
    // Presenter not necessarily destroyed, always remove the save flag.
    stateSaved = false;
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (presenter != null) {
      presenter.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    getClass().getSimpleName();
    if (presenter != null) {
      presenter.onResume();
    }
    stateSaved = false;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (presenter != null) {
      stateSaved = true;
      PresenterCache.register(presenter);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs on every view creation, so a fragment whose view is rebuilt fetches or creates a
    // presenter and calls attachView and onCreate again.
    presenter = PresenterCache.get(getPresenterClass());
    if (presenter == null) {
      presenter = createPresenter();
    }
    if (presenter != null) {
      presenter.attachView(this);
      presenter.onCreate(savedInstanceState);
    }
  }
}
