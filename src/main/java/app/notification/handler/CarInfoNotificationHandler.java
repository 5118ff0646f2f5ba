/*
 * Handles push notifications about the preferred car. It accepts only intents whose id, prefixed
 * with auto-car, matches the stored preferred car, and handles them by refreshing that car. Once
 * the refresh succeeds, an ordered CarInfoUpdated broadcast goes out and periodic sync reloads car
 * info, both run on the completing thread through the direct executor.
 */
package app.notification.handler;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Function;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.controller.CarInfoController;
import com.here.hereautomobilecompanion.controller.PeriodicSyncController;

import app.sender.model.PlaceModel;
import app.settings.AppPreferences;
import app.text.Helpers;

import java.util.Objects;

public class CarInfoNotificationHandler implements NotificationHandler {

	public final CarInfoController carInfoController;

	public final PeriodicSyncController periodicSyncController;

	public CarInfoNotificationHandler(CarInfoController carInfoController,
									  PeriodicSyncController periodicSyncController) {
		this.carInfoController = carInfoController;
		this.periodicSyncController = periodicSyncController;
	}

	@Override
	public boolean accepts(Intent intent) {
		Objects.requireNonNull(carInfoController);
		String currentScbeId = AppPreferences.getInstance().preferredCar.getValue();
		// For example, an id extra of 42 gives auto-car42, which is accepted only if the
		// preferred-car preference holds exactly that string.
		String newScbe = Helpers.newBuilder("auto-car")
				.append(intent.getStringExtra("id"))
				.toString();
		return newScbe.equals(currentScbeId);
	}

	@Override
	public ListenableFuture<?> handle(final Context context, Intent intent) {
		final ListenableFuture<PlaceModel> future = carInfoController.refreshPreferredCar(true);
		// If the refresh fails, the failure passes to the returned future, and neither the
		// broadcast nor the reload runs.
		return Futures.transform(future, new Function<PlaceModel, Object>() {
			@Override
			public Object apply(PlaceModel input) {
				// Notify those that are interested that car info has been changed
				Intent infoUpdatedIntent = new Intent("com.here.companionProto.CarInfoUpdated");
				context.sendOrderedBroadcast(infoUpdatedIntent, null);
				periodicSyncController.loadCarInfo();
				return null;
			}
		}, MoreExecutors.directExecutor());
	}
}
