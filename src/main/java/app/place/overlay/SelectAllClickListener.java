/*
 * Applies the select-all checkbox to the adapter. By the time onClick runs, the checkbox has
 * already toggled. The label switches to the deselect text when the box is checked and to the
 * select text when it is not. Every item is then set to the checked state, and the list is
 * redrawn.
 */
package app.place.overlay;

import android.view.View;
import android.widget.CheckBox;

import com.here.hereautomobilecompanion.ui.place.PlaceSearchFragment;
import com.jaguar.routeplanner.R;

public class SelectAllClickListener implements View.OnClickListener {
    public final PlaceSearchFragment fragment;

    public SelectAllClickListener(PlaceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CheckBox selectAllCheckBox = fragment.selectAllCheckBox;
        if (selectAllCheckBox.isChecked()) {
            selectAllCheckBox.setText(fragment.getResources().getString(R.string.deselect_all));
        } else {
            selectAllCheckBox.setText(fragment.getResources().getString(R.string.select_all));
        }
        this.fragment.adapter.selectAll(this.fragment.selectAllCheckBox.isChecked());
        // selectAll changes only the adapter's data, so this call is needed for the rows to show
        // the new state.
        this.fragment.adapter.notifyDataSetChanged();
    }
}
