/*
 * Shows a single-choice list dialog whose rows come either from string resource ids or from plain
 * strings, passed in a Bundle built by ChoiceListBuilder. onCreateView fills the title and cancel
 * button, pre-checks the selected index and attaches a ChoiceItemClickListener. The choice is
 * therefore delivered, and the dialog closed, by tapping a row, with no confirm button.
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

public class ChoiceListDialogFragment extends BaseAlertDialog {

    private final static String EXTRA_TITLE = "EXTRA_TITLE";
    private final static String EXTRA_LIST_LABELS = "EXTRA_LIST_LABELS";
    private final static String EXTRA_LIST_LABELS_STRING = "EXTRA_LIST_LABELS_STRING";
    private final static String EXTRA_SELECTED_INDEX = "EXTRA_SELECTED_INDEX";
    private final static String EXTRA_NEGATIVE_BUTTON = "EXTRA_NEGATIVE_BUTTON";

    /**
     * selected is the zero-based position of the tapped row.
     */
    public interface ChoiceListListener {
       void onChoiceSelected(DialogFragment fragment, int requestCode, int selected);
    }

    public ChoiceListDialogFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.choice_list_dialog, container, false);

        Bundle args = getArguments();
        if (args != null) {
            TextView title = (TextView) v.findViewById(R.id.dialog_title);
            int textId = args.getInt(EXTRA_TITLE);

            // No zero check is made here, so the builder must supply a title resource; setText
            // with id 0 throws. The same applies to negativeButton below.
            title.setText(textId);

            Button negative = (Button) v.findViewById(R.id.negative_button);
            textId = args.getInt(EXTRA_NEGATIVE_BUTTON);
            setButton(negative, getString(textId), DialogButton.DIALOG_CANCEL);

            ListView listView = (ListView)v.findViewById(R.id.choice_list);
            int[] listIds = getArguments().getIntArray(EXTRA_LIST_LABELS);
            // The builder always stores an index, and its int field defaults to 0, so the first
            // row is preselected unless told otherwise.
            int selected = getArguments().getInt(EXTRA_SELECTED_INDEX, 0);
            // Resource-id labels take precedence. Plain strings are used only when listLabels is
            // null, so if both are set, only the resource labels are shown.
            if(listIds != null) {
                String[] labels = RouteUtils.getStrings(getActivity(), listIds);
                listView.setAdapter(new ChoiceListAdapter(getActivity(), labels));
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // An index outside the list, such as -1 or 5 for a three-row list, leaves every
                // row unchecked instead of failing.
                if (selected >= 0 && selected < labels.length) {
                    listView.setItemChecked(selected, true);
                }
            } else {
                // In this branch stringLabels must be non-null, because labels.length is read
                // below.
                String[] labels = getArguments().getStringArray(EXTRA_LIST_LABELS_STRING);
                listView.setAdapter(new ChoiceListAdapter(getActivity(), labels));
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (selected >= 0 && selected < labels.length) {
                    listView.setItemChecked(selected, true);
                }
            }
            // Row taps go to a separate listener that holds this fragment, so it can read the
            // request code, find targets and dismiss.
            listView.setOnItemClickListener(new ChoiceItemClickListener(this));
        }
        return v;
    }

   /**
    * Inflates choice_list_item only when no recycled view is passed in, then sets its text1 to the
    * label. Each bind also gives the parent list full-width, content-height LinearLayout params.
    */
   public class ChoiceListAdapter extends ArrayAdapter<String> {

        public ChoiceListAdapter(Context context, String[] labels) {
            super(context, 0, labels);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.choice_list_item, parent, false);
            }
            ((TextView)convertView.findViewById(android.R.id.text1)).setText(getItem(position));
            parent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return convertView;
        }
    }

    /**
     * Either listLabels or stringLabels must be given, and both title and negativeButton must be
     * valid string resources.
     */
    static public class ChoiceListBuilder extends BaseDialogBuilder {
        public int title;
        public int negativeButton;
        public int[] listLabels;
        public int selectedIndex;
        public String stringLabels[];

        public ChoiceListBuilder(Context context) {
            super(context, ChoiceListDialogFragment.class);
        }

        @Override
        public BaseDialogBuilder self() {
            return this;
        }

        @Override
        public Bundle createArguments() {
            Bundle args = new Bundle();
            args.putInt(EXTRA_TITLE, title);
            args.putInt(EXTRA_NEGATIVE_BUTTON, negativeButton);
            args.putIntArray(EXTRA_LIST_LABELS, listLabels);
            args.putStringArray(EXTRA_LIST_LABELS_STRING, stringLabels);
            args.putInt(EXTRA_SELECTED_INDEX, selectedIndex);
            return args;
        }
    }

}
