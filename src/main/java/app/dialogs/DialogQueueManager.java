/*
 * Keeps one process-wide registry, reached through Holder, of the dialogs and dialog fragments
 * shown through it. They are held by weak references so the registry does not keep them alive.
 * Both show methods compare the new priority with the active one: a lower one is dropped, a higher
 * one dismisses everything registered and becomes current, and an equal one is shown alongside.
 * currentPriority counts only while something tracked is visible.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.geo.observable.WeakList;
import app.map.RouteUtils;

import java.lang.ref.WeakReference;

/**
 * Keeps track of shown dialogs and dialog fragments and dismisses them when
 * one of higher priority is shown.
 */
public class DialogQueueManager {

    /**
     * The declaration order is the ranking, because show compares values with compareTo;
     * PRIORITY_HIGH outranks every other value.
     */
    public enum DialogPriority {
        PRIORITY_NONE,
        PRIORITY_LOW,
        PRIORITY_MEDIUM,
        PRIORITY_HIGH
    }

    /**
     * The JVM creates INSTANCE when Holder is first loaded, so the manager is built lazily and
     * only once.
     */
    public static class Holder {
        public static final DialogQueueManager INSTANCE = new DialogQueueManager();

        private Holder() {}
    }

    public WeakList<DialogFragment> fragments = new WeakList<>();
    public WeakList<Dialog> dialogs = new WeakList<>();

    public DialogPriority currentPriority = DialogPriority.PRIORITY_NONE;

    private DialogQueueManager() {}

    public final void dismissAll() {

        // close all fragments
        for(WeakReference<DialogFragment> weakRef : fragments) {
            DialogFragment fragment = weakRef.get();
            // Only visible fragments are dismissed, but the whole list is cleared afterward, so
            // hidden ones are no longer tracked either.
            if(fragment != null && fragment.isVisible()) {
                fragment.dismiss();
            }
        }

        fragments.clear();

        // clear any dialogs
        for(WeakReference<Dialog> weakRef : dialogs) {
            Dialog dialog = weakRef.get();
            boolean showing = false;
            if(dialog != null) {
                Activity activity = dialog.getOwnerActivity();
                // A dialog whose owner activity is finishing or destroyed is left alone. Only
                // showing dialogs with a live or absent owner are dismissed.
                if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                    showing = false;
                } else {
                    showing = dialog.isShowing();
                }
            }
            if(showing) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }

    /**
     * Return the priority of the visible dialogs and fragments
     */
    public final DialogPriority getActivePriority() {
        // Returns currentPriority if at least one tracked fragment is visible or one tracked
        // dialog is showing, and PRIORITY_NONE otherwise. For example, once every medium dialog
        // has closed, a low one is allowed again.
        DialogPriority priority = DialogPriority.PRIORITY_NONE;

        if(!fragments.isEmpty()) {
            for (WeakReference<DialogFragment> weakRef : fragments) {
                if(weakRef.get() != null && weakRef.get().isVisible()) {
                    priority = currentPriority;
                    break;
                }
            }
        }
        if(!dialogs.isEmpty()) {
            for (WeakReference<Dialog> weakRef : dialogs) {
                if(weakRef.get() != null && weakRef.get().isShowing()) {
                    priority = currentPriority;
                    break;
                }
            }
        }

        return priority;
    }

    public void show(Dialog dialog, DialogPriority priority, Handler timeoutHandler, final Runnable timeoutAction) {
        DialogPriority active = getActivePriority();
        // With MEDIUM active, a LOW request returns here. A HIGH request dismisses everything and
        // sets HIGH. A MEDIUM request is shown next to the others and leaves currentPriority
        // unchanged.
        if(priority.compareTo(active) < 0) {
            return;
        }
        else if(priority.compareTo(active) > 0) {
            dismissAll();
            currentPriority = priority;
        }

        dialogs.add(new WeakReference<Dialog>(dialog));
        dialog.show();

        if(timeoutHandler != null && timeoutAction != null) {
           // The timeout is posted only when both a handler and an action are given. It runs after
           // RouteUtils.defaultTimeoutMillis whether or not the dialog is still showing.
           timeoutHandler.postDelayed(timeoutAction, RouteUtils.defaultTimeoutMillis);
        }
    }

    public void show(DialogFragment fragment, DialogPriority priority, FragmentManager m, String tag) {
        Activity activity = fragment.getActivity();
        // A fragment whose activity is finishing or destroyed returns before the priority check,
        // so it neither shows nor dismisses others.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }

        DialogPriority active = getActivePriority();
        if(priority.compareTo(active) < 0) {
            return;
        }
        else if(priority.compareTo(active) > 0) {
            dismissAll();
            currentPriority = priority;
        }

        fragments.add(new WeakReference<DialogFragment>(fragment));
        fragment.show(m, tag);
    }

}
