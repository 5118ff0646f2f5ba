/*
 * Completion handler for deleting favourites. On failure it shows a short error toast and logs the
 * throwable. On either outcome it then resets the fragment's host and asks the search provider to
 * refresh favourites.
 */
package app.place.overlay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ui.callback.FragmentCallback;

import com.jaguar.routeplanner.R;

public class DeleteFavoritesCallback extends FragmentCallback<Void> {

    public final FavoritesFragment fragment;

    public DeleteFavoritesCallback(FavoritesFragment fragment, Fragment parent) {
        super(parent);
        this.fragment = fragment;
    }

    @Override
    public void handleCompletion(boolean success, Throwable t) {
        if (!success) {
            Activity activity = fragment.getActivity();
            Toast.makeText(activity, R.string.error_alert_description, Toast.LENGTH_SHORT).show();
            Log.e(FavoritesFragment.TAG, "One or more favorites could not be deleted", t);
        }
        // Reached on both outcomes, so the host reset and refresh also happen after a failed
        // delete.
        fragment.notifyHostReset();
        fragment.searchProvider.refreshFavorites(true);
    }
}
