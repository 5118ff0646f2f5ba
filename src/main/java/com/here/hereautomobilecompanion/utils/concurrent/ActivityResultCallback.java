package com.here.hereautomobilecompanion.utils.concurrent;

import com.here.hereautomobilecompanion.ui.base.BaseActivity;

import app.result.MainThreadListener;
import app.result.Result;
import app.util.Preconditions2;

import java.lang.ref.WeakReference;

/**
 * Passes a result on only while the activity is alive. The weak reference lets the activity be
 * garbage collected even if this callback outlives it.
 */
public abstract class ActivityResultCallback<T> implements MainThreadListener<T> {

    public final WeakReference<BaseActivity> weakActivity;

    public ActivityResultCallback(BaseActivity baseActivity) {
        Preconditions2.checkNotNull(baseActivity, "Activity must not be null");
        this.weakActivity = new WeakReference<>(baseActivity);
    }

    /**
     * If the referred activity is not destroyed or finishing, this method will call the abstract
     * onFinish method.
     *
     * @param tResult Value of the result
     */
    @Override
    public final void onFinish(Result<T> tResult) {
        final BaseActivity baseActivity = this.weakActivity.get();
        if (baseActivity != null && !baseActivity.isDestroyed() && !baseActivity.isFinishing()) {
            onFinish(tResult, baseActivity);
        }
    }

    /**
     * Called only when the activity is still referenced, not destroyed and not finishing;
     * otherwise the result is dropped without notice.
     */
    public abstract void onFinish(Result<T> tResult, BaseActivity baseActivity);

}
