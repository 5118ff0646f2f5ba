/*
 * Adapts a View click listener to a dialog's buttons. The negative button only dismisses the
 * dialog. The positive button, or any other, dismisses first and then runs the wrapped listener
 * with a null View, so that listener must not use its argument.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.here.hereautomobilecompanion.widget.dialog.DialogBuilder;

public class PositiveClickListener implements DialogInterface.OnClickListener {
    public final View.OnClickListener listener;

    public PositiveClickListener(DialogBuilder dialogBuilder, View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                 dialog.dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
            default: {
                dialog.dismiss();
                this.listener.onClick(null);
                break;
            }
        }
    }
}
