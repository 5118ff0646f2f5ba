/*
 * Shows a text-entry dialog configured by resource ids in its arguments. InputBuilder packs the
 * title, prompt, hint, button labels and input type into a Bundle. onCreateView applies them to
 * the layout and keeps the EditText in inputField. The OK button then sends the entered text to
 * every InputListener target, but only when a request code is present.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jaguar.routeplanner.R;

public class InputDialogFragment extends BaseAlertDialog {

    private final static String EXTRA_TITLE = "EXTRA_TITLE";
    private final static String EXTRA_PROMPT_TEXT = "EXTRA_PROMPT_TEXT";
    private final static String EXTRA_HINT_TEXT = "EXTRA_HINT_TEXT";
    private final static String EXTRA_CONFIRM_TEXT = "EXTRA_CONFIRM_TEXT";
    private final static String EXTRA_CANCEL_TEXT = "EXTRA_CANCEL_TEXT";
    private final static String EXTRA_INITIAL_TEXT = "EXTRA_INITIAL_TEXT";
    private final static String EXTRA_INPUT_TYPE = "EXTRA_INPUT_TYPE";

    /**
     * This field is assigned only in onCreateView when arguments exist, and the OK handler reads
     * it, so the dialog must be created with arguments.
     */
    public EditText inputField;

    public interface InputListener {
       void onInputEntered(DialogFragment fragment, int requestCode, String input);
    }

    public InputDialogFragment() {
        super();
    }

    @Override
    public void onButtonClicked(DialogButton button) {
        if(DialogButton.DIALOG_OK == button && requestCode.isPresent()) {
            for (InputListener l : getTargetsOf(InputListener.class)) {
                // The text is read at click time and may be an empty string.
                l.onInputEntered(this, requestCode.get(), inputField.getText().toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.input_dialog, container, false);

        Bundle args = getArguments();
        if (args != null) {

            // A zero id means the value is not set. The title and prompt views are hidden on zero,
            // while the hint and initial text are simply left alone.
            int titleId = args.getInt(EXTRA_TITLE, 0);
            int promptId = args.getInt(EXTRA_PROMPT_TEXT, 0);
            int hintId = args.getInt(EXTRA_HINT_TEXT, 0);
            int confirmId = args.getInt(EXTRA_CONFIRM_TEXT, 0);
            int cancelId = args.getInt(EXTRA_CANCEL_TEXT, 0);
            int initialId = args.getInt(EXTRA_INITIAL_TEXT, 0);
            int inputType = args.getInt(EXTRA_INPUT_TYPE);

            TextView titleText = (TextView) v.findViewById(R.id.title);
            TextView promptText = (TextView) v.findViewById(R.id.prompt_text);
            inputField = (EditText) v.findViewById(R.id.input_edit);

            if (titleId == 0) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setText(titleId);
            }

            if (promptId == 0) {
                promptText.setVisibility(View.GONE);
            } else {
                promptText.setText(promptId);
            }

            if (hintId != 0) {
                inputField.setHint(hintId);
            }
            if (initialId != 0) {
                inputField.setText(initialId);
            }
            // setRawInputType changes the type reported to the keyboard without replacing the
            // field's key listener; 0 equals InputType.TYPE_NULL.
            inputField.setRawInputType(inputType);

            TextView positiveButton = (TextView) v.findViewById(R.id.positive_button);
            // A zero label id passes a null label instead of resolving resource 0, which would
            // throw.
            setButton(positiveButton, confirmId != 0 ? getResources().getString(confirmId) : null, DialogButton.DIALOG_OK);

            TextView negativeButton = (TextView) v.findViewById(R.id.negative_button);
            setButton(negativeButton, cancelId != 0 ? getResources().getString(cancelId) : null, DialogButton.DIALOG_CANCEL);
        }

        return v;
    }

    public static class InputBuilder extends BaseDialogBuilder {
        public int confirm;
        public int cancel;
        public int title;
        public int prompt;
        public int hint;
        /**
         * These are raw InputType flags passed to setRawInputType; the default is 0.
         */
        public int inputType = 0;

        public InputBuilder(Context context) {
            super(context, InputDialogFragment.class);
        }

        @Override
        public Bundle createArguments() {
            Bundle args = new Bundle();
            args.putInt(EXTRA_TITLE, title);
            args.putInt(EXTRA_PROMPT_TEXT, prompt);
            args.putInt(EXTRA_HINT_TEXT, hint);
            // The builder always stores 0 here, so the initial-text branch in onCreateView never
            // fills the field for dialogs built this way.
            args.putInt(EXTRA_INITIAL_TEXT, 0);
            args.putInt(EXTRA_INPUT_TYPE, inputType);
            args.putInt(EXTRA_CONFIRM_TEXT, confirm);
            args.putInt(EXTRA_CANCEL_TEXT, cancel);
            return args;
        }

        @Override
        public BaseDialogBuilder self() {
            return this;
        }
    }

}
