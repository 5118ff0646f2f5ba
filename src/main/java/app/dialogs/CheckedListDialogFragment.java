/*
 * Shows a multi-select list dialog configured from its arguments. CheckedListBuilder packs the
 * title, message and button text, the label resource ids, the result ids and the initial check
 * states into a Bundle. onCreateView reads them back to fill the layout and pre-check rows.
 * Pressing OK writes each row's checked state into the check array and hands it, with the result
 * ids, to every target implementing CheckedListListener, but only when a request code is present.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.map.RouteUtils;

import androidx.fragment.app.DialogFragment;

import com.jaguar.routeplanner.R;

public class CheckedListDialogFragment extends BaseAlertDialog {

    private final static String EXTRA_TITLE = "EXTRA_TITLE";
    private final static String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    private final static String EXTRA_LIST_LABELS = "EXTRA_LIST_LABELS";
    private final static String EXTRA_LIST_IDS = "EXTRA_LIST_IDS";
    private final static String EXTRA_CHECK_STATUS = "EXTRA_CHECK_STATUS";
    private final static String POSITIVE_BUTTON = "positive_button";


    /**
     * listIds and checkedStatus are parallel arrays of equal length, indexed by row position in
     * the list.
     */
    public interface CheckedListListener {
       void onCheckedItemsConfirmed(DialogFragment fragment, int requestCode, int[] listIds, boolean[] checkedStatus);
    }

    public CheckedListDialogFragment() {
        super();
    }

    @Override
    public void onButtonClicked(DialogButton button) {
        // Only the OK button reports a result; other buttons get no callback from this method.
        if(button == DialogButton.DIALOG_OK && requestCode.isPresent()) {
            ListView listView = (ListView)getView().findViewById(R.id.checked_list);
            Bundle args = getArguments();
            if(args != null) {
                int[] listIds = args.getIntArray(EXTRA_LIST_IDS);
                boolean[] checkedStatus = args.getBooleanArray(EXTRA_CHECK_STATUS);
                // The result ids and check states must both exist and match in length, or nothing
                // is reported. Each row's current check state then overwrites the matching entry
                // of checkedStatus before it is sent.
                if(listIds != null && checkedStatus != null && listIds.length == checkedStatus.length) {
                    for(int i=0; i<listView.getCount(); i++) {
                        checkedStatus[i] = listView.isItemChecked(i);
                    }
                    for(CheckedListListener l : getTargetsOf(CheckedListListener.class)) {
                        l.onCheckedItemsConfirmed(this, requestCode.get(), listIds, checkedStatus);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.checked_list_dialog, container, false);

        Bundle args = getArguments();
        if (args != null) {
            TextView title = (TextView) v.findViewById(R.id.dialog_title);
            int textId = args.getInt(EXTRA_TITLE);
            // Bundle.getInt returns 0 for a missing key, so a zero id means no title was given and
            // the view is hidden instead of shown empty.
            if (textId != 0) {
                title.setText(textId);
            } else {
                title.setVisibility(View.GONE);
            }

            TextView message = (TextView) v.findViewById(R.id.dialog_message);
            textId = args.getInt(EXTRA_MESSAGE);
            if (textId != 0) {
                message.setText(textId);
            } else {
                message.setVisibility(View.GONE);
            }

            Button positive = (Button) v.findViewById(R.id.positive_button);
            int id = args.getInt(POSITIVE_BUTTON);
            // Unlike the title and message, this id is resolved without a zero check. The builder
            // must set positiveButton to a real string resource, because getString(0) throws.
            setButton(positive, getString(id), DialogButton.DIALOG_OK);

            ListView listView = (ListView)v.findViewById(R.id.checked_list);
            // The list is built only when the label ids and check states exist and have the same
            // length. RouteUtils.getStrings turns the label ids into the row strings.
            int[] listIds = getArguments().getIntArray(EXTRA_LIST_LABELS);
            boolean[] checkedStatus = getArguments().getBooleanArray(EXTRA_CHECK_STATUS);
            if(listIds != null && checkedStatus != null && listIds.length == checkedStatus.length) {
                String[] labels = RouteUtils.getStrings(getActivity(), listIds);
                listView.setAdapter(new CheckedListAdapter(getActivity(), labels));
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                // j always equals i, so row i starts with checkedStatus[i]; for example, {true,
                // false} leaves row 0 checked and row 1 unchecked.
                for(int i=0, j=0; i<checkedStatus.length; i++, j++) {
                    listView.setItemChecked(j, checkedStatus[i]);
                }
            }
        }
        return v;
    }

   /**
    * Inflates checked_list_item only when no recycled view is passed in, then sets its text1 to
    * the label. Each bind also gives the parent list full-width, content-height LinearLayout
    * params.
    */
   public class CheckedListAdapter extends ArrayAdapter<String> {

        public CheckedListAdapter(Context context, String[] labels) {
            super(context, 0, labels);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.checked_list_item, parent, false);
            }
            ((TextView)convertView.findViewById(android.R.id.text1)).setText(getItem(position));
            parent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return convertView;
        }
    }

    /**
     * Fields are copied unchanged into the argument Bundle. listLabels, listIds and checkStatus
     * should all have the same length: the view compares the labels with checkStatus, and the OK
     * handler compares listIds with it.
     */
    static public class CheckedListBuilder extends BaseDialogBuilder {
        public int title;
        public int message;
        public int[] listLabels;
        public int[] listIds;
        public int positiveButton;
        public boolean[] checkStatus;

        public CheckedListBuilder(Context context) {
            super(context, CheckedListDialogFragment.class);
        }

        @Override
        public Bundle createArguments() {
            Bundle args = new Bundle();
            args.putInt(EXTRA_TITLE, title);
            args.putInt(EXTRA_MESSAGE, message);
            args.putIntArray(EXTRA_LIST_LABELS, listLabels);
            args.putIntArray(EXTRA_LIST_IDS, listIds);
            args.putBooleanArray(EXTRA_CHECK_STATUS, checkStatus);
            args.putInt(POSITIVE_BUTTON, positiveButton);
            return args;
        }

        @Override
        public BaseDialogBuilder self() {
            return this;
        }
    }

}
