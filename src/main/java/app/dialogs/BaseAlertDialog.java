/*
 * Adds button handling to the dialog fragments. setButton fills in a button's text and wires click
 * and long-click listeners. These report the pressed DialogButton, together with the request code,
 * to callback targets found by getTargetsOf. Subclasses can react through the empty
 * onButtonClicked and onButtonLongClicked hooks.
 */
package app.dialogs;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public abstract class BaseAlertDialog extends BaseDialogFragment {
    public static enum DialogButton {
        DIALOG_OK,
        DIALOG_CANCEL,
        DIALOG_NEUTRAL
    }

    public interface ClickHandler {
        void onButtonClick(BaseAlertDialog baseAlertDialog, int i, DialogButton dialogButton);
    }

    public interface LongClickHandler {
        boolean handleLongClick(BaseAlertDialog baseAlertDialog, int i, DialogButton dialogButton);
    }

    public void setButton(TextView button, String text, final DialogButton which) {
        // Empty or null text hides the button and attaches no listeners.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handlers are called only when a request code was set. The hook and the dismiss
                // run either way, in that order.
                if (BaseAlertDialog.this.requestCode.isPresent()) {
                    for (ClickHandler clickHandler : BaseAlertDialog.this.getTargetsOf(ClickHandler.class)) {
                        clickHandler.onButtonClick(BaseAlertDialog.this, ((Integer) BaseAlertDialog.this.requestCode.get()).intValue(), which);
                    }
                }
                BaseAlertDialog.this.onButtonClicked(which);
                BaseAlertDialog.this.dismiss();
            }
        });
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean handled = false;
                if (BaseAlertDialog.this.requestCode.isPresent()) {
                    for (LongClickHandler longClickHandler : BaseAlertDialog.this.getTargetsOf(LongClickHandler.class)) {
                        // Once a handler returns true, the short-circuit skips the remaining
                        // handlers. Targets are asked in getTargetsOf order, target fragment
                        // before activity.
                        if (handled || longClickHandler.handleLongClick(BaseAlertDialog.this, ((Integer) BaseAlertDialog.this.requestCode.get()).intValue(), which)) {
                            handled = true;
                        }
                    }
                }
                BaseAlertDialog.this.onButtonLongClicked();
                // The dialog stays open unless a handler consumed the long press.
                if (handled) {
                    BaseAlertDialog.this.dismiss();
                }
                return handled;
            }
        });
    }

    public void onButtonClicked(DialogButton which) {
    }

    public void onButtonLongClicked() {
    }
}
