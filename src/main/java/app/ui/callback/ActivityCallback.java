package app.ui.callback;

import com.google.common.util.concurrent.FutureCallback;
import com.here.hereautomobilecompanion.ui.base.BaseActivity;

import app.util.Preconditions2;

import java.lang.ref.WeakReference;

/**
Callback wrapper that uses a weakly-held activity. <br>
 * If the activity is gone, destroyed or finishing, method is not called.
 * Test for existense of the activity when the method is actually called.
 * @param <T> type of the Future
 */

public class ActivityCallback<T> implements FutureCallback<T>
{
    public final WeakReference<BaseActivity> activityRef;

    public ActivityCallback(final BaseActivity activity)
    {
        Preconditions2.checkNotNull(activity, "Activity must not be null");
        // The activity is held weakly, so a pending future does not keep it alive.
        activityRef = new WeakReference<BaseActivity>(activity);
    }

    @Override
    public final void onSuccess(final T f)
    {
        final BaseActivity activity = activityRef.get();

        // The check runs when the result arrives. A gone, destroyed or finishing activity drops
        // the result, and handleCompletion is skipped too.
        if (activity != null && !activity.isDestroyed() &&  !activity.isFinishing())
        {
            // Perform the method implementation
            handleSuccess(f, activity);
            // Completion runs only after the specific handler returns normally.
            handleCompletion(true, null);
        }
    }

    @Override
    public final void onFailure(final Throwable throwable)
    {
        final BaseActivity activity = activityRef.get();

        if (activity != null && !activity.isDestroyed() &&  !activity.isFinishing())
        {
            // Perform the method implementation
            handleFailure(throwable, activity);
            handleCompletion(false, throwable);
        }
    }

    public void handleFailure(Throwable throwable, BaseActivity activity)
    {
        // Override as necessary
    }

    /**
     * The default throws, so any subclass whose future can succeed must override this.
     */
    public void handleSuccess(T f, BaseActivity activity)
    {
        // Must be overridden by subclasses
        throw new NullPointerException();
    }

    public void handleCompletion(boolean success, Throwable throwable)
    {
        // Override as necessary
    }
}
