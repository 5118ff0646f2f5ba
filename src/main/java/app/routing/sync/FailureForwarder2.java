package app.routing.sync;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Transforms the input to the failure specified by the creator.
 */
public class FailureForwarder2 implements AsyncFunction<Void, Void> {

	public final PlacesUpdateFunction parentFunction;

	public FailureForwarder2(PlacesUpdateFunction placesUpdateFunction) {
		parentFunction = placesUpdateFunction;
	}

	/**
	 * The input is ignored. This runs only if the preceding step succeeded and then always fails
	 * with the parent's error. An earlier failure propagates in its place.
	 */
	@Override
	public ListenableFuture<Void> apply(Void input) {
		// wrap required exception
		return Futures.immediateFailedFuture(parentFunction.error);
	}

}
