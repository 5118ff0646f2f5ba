/*
 * Sign-in button handler that first closes the soft keyboard for the focused view and then calls
 * signIn.
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;

public final class HideKeyboardClickListener
    implements View.OnClickListener {

    public final HereAccountActivity activity;

    @Override
    public final void onClick(final View view) {
        final HereAccountActivity hereAccountActivity = activity;
        final View currentFocus = hereAccountActivity.getWindow().getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard step is skipped
        // but sign-in still runs.
        if (currentFocus != null) {
            ((InputMethodManager) hereAccountActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        hereAccountActivity.signIn();
    }

    public HideKeyboardClickListener(final HereAccountActivity hereAccountActivity) {
        activity = hereAccountActivity;
    }
}
