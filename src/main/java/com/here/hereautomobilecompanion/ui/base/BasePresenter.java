package com.here.hereautomobilecompanion.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.common.util.concurrent.FutureCallback;

import ui.base.mvp.BaseView;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Holds the attached view and a queue of UI jobs buffered while the view is inactive.
 */
public abstract class BasePresenter<T extends BaseView> {
    public Queue<UiJob> uiJobQueue;
    public T view;


    public BasePresenter() {
        // LinkedList has no synchronization, so postUiJob and runUiJobs must run on one thread.
        this.uiJobQueue = new LinkedList<>();
    }


    public void onCreate(Bundle savedInstanceState) {

    }

    public void onPause() {

    }

    /**
     * Runs the buffered {@link UiJob}s.
     */
    public void onResume() {
        // Subclasses overriding this must call super, or buffered jobs never run.
        runUiJobs();
    }


    /**
     * Bind of the View with Presenter class.
     * @param view - the view to attach
     */
    public void attachView(T view) {
        this.view = view;
    }

    /**
     * Detach the view from Presenter class.
     */
    public void detachView() {
        this.view = null;
    }

    public Intent getIntent(T view) {
        Intent intent = null;
        if (view instanceof Activity) {
            intent = ((Activity) view).getIntent();
        } else if (view instanceof Fragment) {
            // The fragment must be attached, since getActivity() is dereferenced. Other view types
            // yield null.
            intent = ((Fragment) view).getActivity().getIntent();
        }
        return intent;
    }


    /**
     * A buffered UI update.
     */
    public static abstract class UiJob implements Runnable {
    }

    /**
     * Callback wrapper for a Guava future.
     * @param <F> The type of the future
     */
    public abstract class UiCallback<F> implements FutureCallback<F> {
        /**
         * Results go through the job queue, so onResult runs only while the view allows UI
         * updates.
         */
        @Override
        public void onSuccess(final F result) {
            postUiJob(new UiJob() {
                @Override
                public void run() {
                    onResult(result, null);
                }
            });
        }

        @Override
        public void onFailure(final Throwable throwable) {
            postUiJob(new UiJob() {
                @Override
                public void run() {
                    onResult(null, throwable);
                }
            });
        }

        /**
         * Invoked with the future result. The first parameter is null when an exception
         * has been thrown. The second parameter is null when no exception has been thrown.
         *
         * @param result The future result
         * @param t      The thrown exception if any
         */
        public abstract void onResult(F result, Throwable t);
    }


    /**
     * Add the specified job to the queue and run the queue at once if the view
     * allows UI updates.
     *
     * @param uiJob {@link UiJob} for performing UI updates.
     */
    public void postUiJob(UiJob uiJob) {
        uiJobQueue.add(uiJob);
        // With no view attached, jobs stay queued until onResume.
        if (view != null && view.isActive2()) {
            runUiJobs();
        }
    }

    /**
     * Perform the buffered UI updates.
     */
    public void runUiJobs() {
        Runnable uiJob;
        // Jobs added while running are drained in the same loop.
        while ((uiJob = uiJobQueue.poll()) != null) {
            uiJob.run();
        }
    }

}
