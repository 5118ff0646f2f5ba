/*
 * Forwards a future's success or failure to overridable handlers, but only while the weakly held
 * fragment still exists and is attached to a started activity; otherwise the result is dropped. On
 * delivery the specific handler runs first, then handleCompletion, with true and a null throwable
 * on success or false and the failure.
 */
package app.ui.callback;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.common.util.concurrent.FutureCallback;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;

import app.util.Preconditions2;

import java.lang.ref.WeakReference;

/**
Callback wrapper that uses a weakly-held fragment.
 * @param <T> type of the Future
 */

public abstract class FragmentCallback<T> implements FutureCallback<T>
{
    public final WeakReference<Fragment> fragmentRef;

    public FragmentCallback(final Fragment fragment)
    {
        Preconditions2.checkNotNull(fragment, "Fragment must not be null");

        fragmentRef = new WeakReference<Fragment>(fragment);
    }

    @Override
    public final void onSuccess(final T f)
    {
        final Fragment fragment = fragmentRef.get();

        if (fragment != null)
        {
            // The cast requires the hosting activity to be a BaseActivity; any other activity type
            // throws ClassCastException here.
            final BaseActivity activity = (BaseActivity)fragment.getActivity();

            // getActivity returns null once the fragment is detached, so this check must come
            // before isStarted is read.
            if (activity != null && activity.isStarted)
            {
                handleSuccess(f, activity);
                handleCompletion(true, null);
            }
        }
    }

    @Override
    public final void onFailure(final Throwable throwable)
    {
        final Fragment fragment = fragmentRef.get();

        if (fragment != null)
        {
            final BaseActivity activity = (BaseActivity)fragment.getActivity();

            if (activity != null && activity.isStarted )
            {
                handleFailure(throwable, activity);
                handleCompletion(false, throwable);
            }
        }
    }

    public void handleFailure(Throwable throwable, Activity activity)
    {
        // Override as necessary
    }

    public void handleSuccess(T f, Activity activity)
    {
        // Override as necessary
    }

    public void handleCompletion(boolean success, Throwable throwable)
    {
        // Override as necessary
    }
}
