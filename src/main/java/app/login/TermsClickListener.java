/*
 * Opens the about screen for a result, with an extra asking it to go straight to the terms and
 * privacy page.
 */
package app.login;

import android.content.Intent;
import android.view.View;

import com.here.hereautomobilecompanion.ui.about.AboutActivity;
import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;

import java.util.Objects;

public final class TermsClickListener
    implements View.OnClickListener {

    public final HereAccountActivity activity;

    @Override
    public final void onClick(final View view) {
        final HereAccountActivity hereAccountActivity = activity;
        Objects.requireNonNull(hereAccountActivity);
        Intent intent = new Intent(hereAccountActivity, AboutActivity.class);
        intent.putExtra(
            "LAUNCH_TERMS_AND_PRIVACY", true);
        // 7840 is the request code that comes back to the login activity's onActivityResult for
        // this launch.
        hereAccountActivity.startActivityForResult(intent, 7840);
    }

    public TermsClickListener(final HereAccountActivity hereAccountActivity) {
        activity = hereAccountActivity;
    }
}
