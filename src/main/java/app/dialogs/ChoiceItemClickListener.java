/*
 * A tap on a row of the single-choice list reports the row's zero-based position to every
 * ChoiceListListener target of the dialog, but only when the dialog has a request code. The dialog
 * is then dismissed in either case.
 */
package app.dialogs;

import android.view.View;
import android.widget.AdapterView;

public class ChoiceItemClickListener implements AdapterView.OnItemClickListener {

    public final ChoiceListDialogFragment dialog;

    public ChoiceItemClickListener(ChoiceListDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(dialog.requestCode.isPresent()) {
            for (ChoiceListDialogFragment.ChoiceListListener l : dialog.getTargetsOf(ChoiceListDialogFragment.ChoiceListListener.class)) {
                l.onChoiceSelected(dialog, dialog.requestCode.get(), position);
            }
        }
        dialog.dismiss();
    }
}
