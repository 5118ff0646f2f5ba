/*
 * Shows an alert dialog with a date picker and a time picker for the departure time, and reports
 * the chosen values to the host activity, which must implement DateTimeListener. A calendar passed
 * in before the dialog is built is stored and applied once the pickers exist. One passed in later
 * goes straight to the live pickers. Cancel closes the dialog with no callback.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jaguar.routeplanner.R;

import java.util.Calendar;
import java.util.Date;

public class DateTimePickerFragment extends DialogFragment {

    public interface DateTimeListener {
        /**
         * month is zero-based, as DatePicker.getMonth returns it and as Calendar.MONTH uses it.
         * hour runs from 0 to 23.
         */
        void onDateTimeSet(int year, int month, int day, int hour, int minute);
    }

    public Calendar calendar;
    public DateTimeListener listener;
    public DatePicker datePicker;
    public TimePicker timePicker;

    public DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // The values are read from the pickers when the button is clicked, so the callback
            // gets what the user scrolled to, not the stored calendar.
            if(listener != null) {
                listener.onDateTimeSet(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            }
        }
    };

    public DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    /**
     * A null calendar is ignored and any earlier value is kept. Before onCreateDialog the pickers
     * are null, so only the field is stored.
     */
    public void setDateTime(Calendar calendar) {
        if(calendar == null) {
            return;
        }
        this.calendar = calendar;
        if(datePicker != null) {
            // Dates before the current time minus 1000 ms are blocked. Because this runs on every
            // update, the lower bound follows the clock.
            datePicker.setMinDate(new Date().getTime() - 1000);
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        if(timePicker != null) {
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
    }


    @Override
    public void onAttach(Activity activity) {

        // Attaching to an activity that does not implement DateTimeListener throws
        // ClassCastException before super.onAttach runs.
        if(!(activity instanceof DateTimeListener)) {
            throw new ClassCastException("Activity must implement RouteOptionsDialogFragmentEventListener");
        }

        this.listener = (DateTimeListener)activity;
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.date_time_picker_dialog_fragment, null);

        datePicker = (DatePicker)view.findViewById(R.id.date_time_dialog_date_picker);
        timePicker = (TimePicker)view.findViewById(R.id.date_time_dialog_time_picker);

        // This must run after both picker fields are assigned, so that a calendar stored earlier
        // reaches the new views.
        setDateTime(calendar);

        builder.setView(view);
        builder.setTitle(R.string.trip_planner_menu_departure_time);

        builder.setNegativeButton(R.string.general_cancel_button, negativeListener);
        builder.setPositiveButton(R.string.general_ok_button, positiveListener);

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
