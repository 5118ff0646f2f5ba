/*
 * Builds and queues the full-screen car status dialog for a login state. It inflates the car check
 * overlay and fills it according to the state's enum ordinal. It stores the dialog and a secondary
 * help text view on the activity, then hands the dialog to the dialog queue at high priority,
 * together with the activity's handler and help text runnable. Other code, such as
 * DismissDialogRunnable, later reaches the dialog through the activity's dialog field.
 */
package app.login;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;
import com.jaguar.routeplanner.R;

import app.dialogs.DialogQueueManager.DialogPriority;
import app.dialogs.DialogQueueManager;

public final class ShowStatusDialogRunnable
    implements Runnable {

    public final HereAccountActivity activity;

    public final HereAccountActivity.LoginError state;

    @Override
    public final void run() {
        final HereAccountActivity hereAccountActivity = activity;
        final HereAccountActivity.LoginError loginError = state;
        final View inflate = hereAccountActivity.getLayoutInflater()
            .inflate(R.layout.car_check_overlay, null);
        final Dialog dialog = new Dialog(hereAccountActivity, R.style.CheckCarDialog);
        dialog.setContentView(inflate);
        final TextView textView = (TextView) inflate.findViewById(R.id.dialog_title);
        final ImageView imageView = (ImageView) inflate.findViewById(R.id.dialog_logo);
        final TextView textView2 = (TextView) inflate.findViewById(R.id.dialog_description);
        final ImageView imageView2 = (ImageView) inflate.findViewById(R.id.close_button);
        // helpText is overwritten on every run, so the activity always holds the newest dialog's
        // secondary text view.
        hereAccountActivity.helpText = (TextView) inflate
            .findViewById(R.id.dialog_description_secondary);
        final View viewById = inflate.findViewById(R.id.progress_image);
        // Ordinal 4 gets the no-car texts with a visible logo and no progress image. Ordinal 5
        // gets the progress layout. Any other ordinal keeps the layout's defaults and sets no
        // listeners and no cancelable flag.
        final int ordinal = loginError.ordinal();
        if (ordinal != 4) {
            if (ordinal == 5) {
                textView.setText(R.string.car_check_progress_title);
                imageView.setVisibility(View.INVISIBLE);
                textView2.setVisibility(View.INVISIBLE);
                textView2.setText(R.string.car_check_progress_message);
                // The description text is set while hidden; ShowViewRunnable, posted on the text
                // view itself, shows it after 5000 ms.
                textView2.postDelayed(
                    new ShowViewRunnable(hereAccountActivity, textView2), 5000L);
                viewById.setVisibility(View.VISIBLE);
                // Only an AnimationDrawable background is started; any other background is left as
                // it is.
                if (viewById.getBackground() instanceof AnimationDrawable) {
                    ((AnimationDrawable) viewById.getBackground()).start();
                }
                dialog.setCancelable(true);
                // Cancelling or closing the progress dialog reinitializes auth through the two
                // clear-data listeners.
                dialog.setOnCancelListener(
                    new ClearDataOnCancelListener(hereAccountActivity));
                imageView2.setOnClickListener(
                    new ClearDataOnClickListener(hereAccountActivity));
            }

        } else {
            textView.setText(hereAccountActivity.getString(R.string.no_car_dialog_title));
            textView2.setText(hereAccountActivity.getString(R.string.no_car_dialog_description));
            imageView.setVisibility(View.VISIBLE);
            dialog.setCancelable(true);
            viewById.setVisibility(View.GONE);
            // Cancel and close both end in restartActivity: cancel passes the dialog interface it
            // receives, and close passes this dialog.
            dialog.setOnCancelListener(cancelDialog -> {
                activity.restartActivity(cancelDialog);
            });
            imageView2.setOnClickListener(
                new DismissDialogClickListener(hereAccountActivity, dialog));
        }

        hereAccountActivity.dialog = dialog;

        DialogQueueManager.Holder.INSTANCE.show(dialog, DialogPriority.PRIORITY_HIGH, hereAccountActivity.handler, hereAccountActivity.showHelpTextRunnable);
    }

    public ShowStatusDialogRunnable(final HereAccountActivity hereAccountActivity,
        final HereAccountActivity.LoginError loginError) {
        activity = hereAccountActivity;
        state = loginError;
    }
}
