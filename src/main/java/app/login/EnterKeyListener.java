/*
 * Key listener that starts sign-in from the keyboard. Returning true consumes the event; every
 * other key or action returns false and is handled normally.
 */
package app.login;

import android.view.KeyEvent;
import android.view.View;

import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;

import java.util.Objects;

public final class EnterKeyListener implements View.OnKeyListener {
  public final HereAccountActivity activity;

  @Override
  public final boolean onKey(final View view, final int i, final KeyEvent keyEvent) {
    final HereAccountActivity hereAccountActivity = activity;
    // Throws NullPointerException here if the listener was built with a null activity, before any
    // key is read.
    Objects.requireNonNull(hereAccountActivity);
    // Key down of DPAD_CENTER or ENTER triggers sign-in
    if (keyEvent.getAction() == 0 &&
        (i == 23 || i == 66)) {
      hereAccountActivity.signIn();
      return true;
    }
    return false;
  }

  public EnterKeyListener(final HereAccountActivity hereAccountActivity) {
    activity = hereAccountActivity;
  }
}
