/*
 * Builds a shared-item record when a settings snapshot arrives, then chains an asynchronous add of
 * the fragment's place to the shared list. onSuccess joins the snapshot's first and second values
 * into a sender name, stamps the current time and the link given at construction, and takes the
 * title from the fragment's place. It then waits on the destination controller's places future
 * before running AddToSharedFunction, and hands the outcome to MarkSharedCallback. Both steps use
 * the direct executor, so no thread switch happens here.
 */
package app.place.overlay;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.here.hereautomobilecompanion.controller.DestinationController;
import com.here.hereautomobilecompanion.ui.place.PlaceDetailsFragment;

import java.util.Date;
import java.util.concurrent.Executor;

import app.config.SettingsSnapshot;
import app.controller.AddToSharedFunction;
import app.place.model.BasePlace;
import app.sender.model.SenderInfo2;

public class AddToSharedCallback implements FutureCallback<SettingsSnapshot> {

	public final PlaceDetailsFragment fragment;
	public final String link;

	public AddToSharedCallback(PlaceDetailsFragment fragment, String link) {
		this.fragment = fragment;
		this.link = link;
	}

	@Override
	public void onSuccess(SettingsSnapshot result) {
		Executor executor = MoreExecutors.directExecutor();
		String attribution = "here.com";
		// The two snapshot fields are joined by one space, so "A" and "B" give "A B"; a null field
		// appears as the text null.
		String senderName = result.first + " " + result.second;
		SenderInfo2 sharedItem = new SenderInfo2();
		sharedItem.attribution = attribution;
		sharedItem.senderName = senderName;
		// Milliseconds since the epoch, taken when the snapshot resolves rather than when this
		// callback was built.
		sharedItem.sentTime = new Date().getTime();
		sharedItem.link = link;
		BasePlace place = fragment.place;
		sharedItem.title = place.name2;

		DestinationController destinationController = fragment.destinationController;
		String logMessage = "addToShared(); link = " + place;
		AddToSharedFunction addFunction = new AddToSharedFunction(destinationController, place, sharedItem);
		// The add runs only after placesFuture completes. With the direct executor it runs on the
		// completing thread.
		ListenableFuture<Void> future = Futures.transformAsync(destinationController.placesFuture, addFunction,
				executor);
		// A failed add is handed to MarkSharedCallback, which logs it unless its error codes
		// include a sync failure.
		Futures.addCallback(future, new MarkSharedCallback(this), executor);
	}

	@Override
	public void onFailure(Throwable t) {

	}
}
