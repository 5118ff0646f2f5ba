/*
 * Completion handler for the add-to-shared chain: success is ignored, and a failure is logged as a
 * warning unless its error codes include SYNC_FAILED, in which case it stays silent.
 */
package app.place.overlay;

import android.util.Log;

import com.google.common.util.concurrent.FutureCallback;

import app.result.Callbacks;
import app.result.ErrorCode2;

public class MarkSharedCallback implements FutureCallback<Void> {

	public MarkSharedCallback(AddToSharedCallback addToSharedCallback) {
	}

	@Override
	public void onSuccess(Void result) {

	}

	@Override
	public void onFailure(Throwable t) {
		if (!Callbacks.errorCodesOf(t).containsCode(ErrorCode2.SYNC_FAILED)) {
			String msg = "Failed to mark place as shared, reason: " + t;
			Log.w("MarkSharedCallback", msg);
		}
	}
}
