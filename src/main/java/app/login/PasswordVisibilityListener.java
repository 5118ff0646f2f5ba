/*
 * Toggles password visibility from a checkable button. Checked removes the transformation so the
 * text shows as typed; unchecked puts back a PasswordTransformationMethod.
 */
package app.login;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;

public final class PasswordVisibilityListener
    implements CompoundButton.OnCheckedChangeListener {

    public final HereAccountActivity activity;

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton,
        final boolean b) {
        HereAccountActivity hereAccountActivity = activity;
        hereAccountActivity.passwordEdit
            .setTransformationMethod(b ? null : new PasswordTransformationMethod());
        final EditText passwordEdit = hereAccountActivity.passwordEdit;
        // Changing the transformation method can reset the cursor, so the cursor is put back at
        // the end of the current text.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    public PasswordVisibilityListener(final HereAccountActivity hereAccountActivity) {
        activity = hereAccountActivity;
    }
}
