/*
 * Dialog fragment base that takes its presenter from PresenterCache by class, or from
 * createPresenter when nothing is cached, and attaches itself to it once the dialog is built.
 * Lifecycle callbacks pause and resume the presenter. onSaveInstanceState registers the presenter
 * in the cache and sets stateSaved. onDestroyView passes the presenter and that flag to
 * PresenterCache.release, then clears the flag.
 */
package ui.base.mvp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;

import app.map.PresenterCache;

/**
 * Base dialog fragment that restores its MVP presenter from the {@link PresenterCache} or creates
 * a new one.
 *
 * @param <T> the presenter class used in this fragment
 */
public abstract class BaseMvpDialogFragment<T extends BasePresenter> extends DialogFragment
    implements BaseView {

  /** The MVP presenter for the view. */
  public T presenter;
  /**
   * True only from onSaveInstanceState until the next onResume or onDestroyView.
   */
  public boolean stateSaved;

  /**
   * Key used to look up a cached presenter before one is created.
   */
  public abstract Class<T> getPresenterClass();

  /**
   * May return null; pause, resume and save then skip the presenter.
   */
  public abstract T createPresenter();

  @Override
  public boolean isActive2() {
    // Inactive when there is no activity, the app is in the background, or the fragment is being
    // removed or is detached; the activity is checked first, so getApplication is never called on
    // null.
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
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);

    // Runs each time a dialog is created, so a recreated dialog attaches and calls onCreate again.
    presenter = PresenterCache.get(getPresenterClass());
    if (presenter == null) {
      presenter = createPresenter();
    }

    if (presenter != null) {
      presenter.attachView(this);
      presenter.onCreate(savedInstanceState);
    }
    return dialog;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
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
    if (presenter != null) {
      presenter.onResume();
    }
    // A resume means no saved state is pending, so the flag is cleared.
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
}
