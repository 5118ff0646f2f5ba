/*
 * On a click, clears the username field's hint. If the field has no focus listener yet, it
 * installs an EmailFocusChangeListener so the email address hint comes back when the field loses
 * focus.
 */
package app.login;

import android.view.View;
import android.widget.EditText;

import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;
import com.jaguar.routeplanner.R;

public final class EmailHintClickListener
    implements View.OnClickListener {

    public final HereAccountActivity activity;

    @Override
    public final void onClick(final View view) {
        activity.usernameEdit.setHint("");
        // The null check keeps any focus listener already set, so repeated clicks do not replace
        // it.
        if (activity.usernameEdit.getOnFocusChangeListener() == null) {
            final EditText usernameEdit = activity.usernameEdit;
            final String string = activity.getString(R.string.email_address_text);
            usernameEdit.setOnFocusChangeListener(new EmailFocusChangeListener(usernameEdit, string));
        }
    }

    public EmailHintClickListener(final HereAccountActivity hereAccountActivity) {
        activity = hereAccountActivity;
    }
}
