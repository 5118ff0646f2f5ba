package app.ui.callback;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.result.MainThreadListener;
import app.result.Result;
import app.util.Preconditions2;

import java.lang.ref.WeakReference;

/**
Listener wrapper that uses a weakly-held fragment.
 * The result is only handled while the fragment's activity exists and is not finishing.
 * @param <T> type of the result
 */

public abstract class FragmentFinishListener<T> implements MainThreadListener<T>
{
    public final WeakReference<Fragment> fragmentRef;

    public FragmentFinishListener(final Fragment fragment)
    {
        Preconditions2.checkNotNull(fragment, "Fragment must not be null");

        // The fragment is held weakly, so a pending result does not keep it alive.
        fragmentRef = new WeakReference<Fragment>(fragment);
    }

    @Override
    public final void onFinish(final Result<T> t)
    {
        final Fragment fragment = fragmentRef.get();

        if (fragment != null)
        {
            final Activity activity = fragment.getActivity();

            // The result is dropped when the fragment is collected, has no activity, or its
            // activity is finishing. Any Activity type is accepted.
            if (activity != null && !activity.isFinishing())
            {
                handleFinish(t, activity);
            }
        }
    }

    /**
     * Receives the same Result object and the host activity that passed the check.
     */
    public abstract void handleFinish(Result<T> t, Activity activity);
}
