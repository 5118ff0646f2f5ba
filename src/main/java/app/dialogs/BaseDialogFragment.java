/*
 * Base for the app's dialog fragments, carrying an optional request code that identifies the
 * dialog to its callback targets. A typed builder creates the argument Bundle through
 * createArguments, adds the request code under EXTRA_REQUEST_CODE and instantiates the fragment by
 * class name. onActivityCreated then reads the code back from the arguments. getTargetsOf finds
 * which of the target fragment and host activity implement a callback interface, and onCancel uses
 * it to report cancellation.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.common.base.Optional;
import com.jaguar.routeplanner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Stays absent until onActivityCreated copies it from the arguments, so any callback fired
     * before then sees no request code.
     */
    public Optional<Integer> requestCode = Optional.absent();

    public interface CancelHandler {
        void onDialogCancelled(BaseDialogFragment baseDialogFragment, int i);
    }

    /**
     * T is the concrete builder type, so the setters inherited here return the subclass builder
     * through self().
     */
    public static abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {
        public boolean cancelable = true;
        public final Context context;
        public final Class<? extends BaseDialogFragment> fragmentClass;
        public Optional<Integer> requestCode = Optional.absent();

        public abstract T self();

        public abstract Bundle createArguments();

        public BaseDialogBuilder(Context context, Class<? extends BaseDialogFragment> fragmentClass) {
            this.context = context;
            this.fragmentClass = fragmentClass;
        }

        public <E extends BaseDialogFragment> E build() {
            Bundle arguments = createArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            if (this.requestCode.isPresent()) {
                arguments.putInt("EXTRA_REQUEST_CODE", ((Integer) this.requestCode.get()).intValue());
            }
            // Fragment.instantiate creates the class reflectively, so every dialog subclass needs
            // a public no-argument constructor. The arguments Bundle is what survives a recreation
            // of the fragment.
            BaseDialogFragment dialog = (BaseDialogFragment) Fragment.instantiate(this.context, this.fragmentClass.getName(), arguments);
            dialog.setCancelable(this.cancelable);
            return (E) dialog;
        }

        public T setRequestCode(int requestCode) {
            this.requestCode = Optional.of(Integer.valueOf(requestCode));
            return self();
        }

        public T setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return self();
        }
    }

    // Collects the target fragment and the host activity when they implement the given callback type
    public final <T> List<T> getTargetsOf(Class<T> interfaceType) {
        Fragment targetFragment = getTargetFragment();
        List targets = new ArrayList(2);
        if (targetFragment != null && interfaceType.isAssignableFrom(targetFragment.getClass())) {
            targets.add(targetFragment);
        }
        if (getActivity() != null && interfaceType.isAssignableFrom(getActivity().getClass())) {
            targets.add(getActivity());
        }
        // The read-only list holds at most two entries, with the target fragment first.
        return Collections.unmodifiableList(targets);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // Reading the code from the arguments rather than from the builder restores it after the
        // fragment is recreated.
        if (arguments != null && arguments.containsKey("EXTRA_REQUEST_CODE")) {
            this.requestCode = Optional.of(Integer.valueOf(arguments.getInt("EXTRA_REQUEST_CODE")));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Without a request code, no CancelHandler is told about the cancellation.
        if (this.requestCode.isPresent()) {
            for (CancelHandler cancelHandler : getTargetsOf(CancelHandler.class)) {
                cancelHandler.onDialogCancelled(this, ((Integer) this.requestCode.get()).intValue());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2 = STYLE_NO_FRAME
        setStyle(2, R.style.LightDialog);
    }
}
