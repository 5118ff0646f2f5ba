package ui.base.mvp;

import android.content.Context;

/** View contract used by the MVP presenters. */
public interface BaseView {
  /**
   * Check if current view is active or ready to update UI.
   *
   * @return Return true if the view is active, otherwise false.
   */
  public boolean isActive2();

  /**
   * The fragment implementations here return null while detached, so callers must check.
   */
  Context getContext();
}
