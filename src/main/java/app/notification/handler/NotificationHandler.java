package app.notification.handler;

import android.content.Context;
import android.content.Intent;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Callers test accepts() first and call handle() only on true. The returned future tells them when
 * processing has finished.
 */
public interface NotificationHandler {

	/**
	 * @param intent the intent to be handled
	 * @return true if this handler can process this intent
	 */
	boolean accepts(Intent intent);

	/**
	 * Handles the incoming intent. Should be called if {@link #accepts(Intent)}
	 * returns true
	 *
	 * @param ctx    the calling context
	 * @param intent the intent to be handled
	 * @return future that must be completed when the notification were handled
	 */
	ListenableFuture<?> handle(Context ctx, Intent intent);
}
