/*
 * Handles notifications that a remote route changed. accepts requires extras with objectType
 * myCarRoute and an updateTime. handle fetches the route named by the scbeId extra through
 * RouteController into a future and chains on it. A missing route, or one whose lastUpdated is
 * older than updateTime, triggers a full periodic sync; otherwise nothing more happens.
 */
package app.notification.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.here.hereautomobilecompanion.controller.PeriodicSyncController;
import com.here.hereautomobilecompanion.controller.route.RouteController;
import com.here.hereautomobilecompanion.notification.GcmIntentService;

import app.geo.future.FutureChains;
import app.result.FutureListener;
import app.entity.model.Route2;
import app.routing.transit.RouteBase;

/**
 * Handles receiving notification that the remote route has been changed.
 *
 */
public class RouteUpdateHandler implements NotificationHandler {

	public final PeriodicSyncController periodicSyncController;

	public final RouteController routeController;

	public RouteUpdateHandler(PeriodicSyncController periodicSyncController, RouteController routeController) {
		this.periodicSyncController = periodicSyncController;
		this.routeController = routeController;
	}

	@Override
	public boolean accepts(Intent intent) {
		Bundle bundle = intent.getExtras();
		return bundle != null &&
				"myCarRoute".equals(intent.getStringExtra("objectType"))
				&& intent.getStringExtra("updateTime") != null;
	}

	@Override
	public ListenableFuture<?> handle(Context ctx, final Intent intent) {
		Uri uri = GcmIntentService.uri;

		SettableFuture<RouteBase> future = SettableFuture.create();
		String routeId = intent.getStringExtra("scbeId");
		routeController.requestRouteById(new FutureListener<RouteBase>(future), routeId);

		ListenableFuture<?> result = FutureChains.chainAsyncWithExecutor(future, new AsyncFunction<RouteBase, Object>() {
			@Override
			public ListenableFuture<Object> apply(RouteBase input) {
				String updateTime = intent.getStringExtra("updateTime");
				try {
					// New remote route received
					if (input == null || ((Route2) input).entity.lastUpdated < Long.parseLong(updateTime)) {
						Uri serviceUri = GcmIntentService.uri;
						return (ListenableFuture) periodicSyncController.syncAll();
					}
					Uri serviceUri = GcmIntentService.uri;
				} catch (NumberFormatException ex) {
					// An unparsable updateTime is only logged, and the future completes with null
					// without a sync.
					Log.e("RouteUpdateTask", "Problem with parsing time "
							+ updateTime);
				}
				return Futures.immediateFuture(null);
			}

		}, new AsyncFunction<Throwable, Object>() {

			// A failed route fetch falls back to a full sync rather than failing the handler's
			// future.
			@Override
			public ListenableFuture<Object> apply(Throwable input) {
				Uri serviceUri = GcmIntentService.uri;
				return (ListenableFuture) periodicSyncController.syncAll();
			}

		}, MoreExecutors.directExecutor());

		return result;
	}
}
