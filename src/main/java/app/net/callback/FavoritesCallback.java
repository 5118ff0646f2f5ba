/*
 * Delivers a favorites load result to the FavoritesPlugin reached through the loader, holding the
 * plugin's lock. On success the same list goes through FavoritesPlugin.filterSortAndMap twice:
 * once with the plugin's item function to complete pendingFavorites, and once with its place
 * function to complete pendingPlaces. On failure only pendingFavorites receives the exception.
 */
package app.net.callback;

import com.here.hereautomobilecompanion.search.plugin.FavoritesPlugin;
import com.here.hereautomobilecompanion.search.plugin.FavoritesPlugin.FavoritesLoader;

import app.result.MainThreadListener;
import app.result.Result;
import app.sender.model.Place2;

import java.util.List;

public class FavoritesCallback implements MainThreadListener<List<Place2>> {

	public final FavoritesLoader listener;

	public FavoritesCallback(FavoritesLoader listener) {
		this.listener = listener;
	}

	@Override
	public void onFinish(Result<List<Place2>> result) {
		synchronized (listener.plugin.lock) {
			if (result.status == Result.Status.SUCCESS) {
				List<Place2> data = result.data;

				listener.plugin.pendingFavorites.set(FavoritesPlugin.filterSortAndMap(listener.plugin, data,
						listener.plugin.itemFunction));

				listener.plugin.pendingPlaces.set(FavoritesPlugin.filterSortAndMap(listener.plugin, data,
						listener.plugin.placeFunction));
			} else {
				listener.plugin.pendingFavorites.setException(result.exception);
			}
		}
	}
}
