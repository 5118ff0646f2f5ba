/*
 * Keeps one SettableFuture that can be completed again and again. setValue and setFailure first
 * swap a done future for a fresh one, then complete it and clear pending. getFuture returns
 * whichever future is current, so earlier holders keep the older outcome.
 */
package app.geo.future;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

/**
 * Not suitable for anything where previous results need to be remembered
 */
public class ResettableFuture<T> {

	public final synchronized void resetIfDone() {
		if (future.isDone()) {
			future = SettableFuture.create();
		}
	}

	public synchronized ListenableFuture<T> getFuture() {
		return this.future;
	}

	public SettableFuture<T> future = SettableFuture.create();

	public ResettableFuture() {

	}

	public boolean pending;

	public boolean setValue(T arg0) {
		synchronized(this) {
			resetIfDone();
			synchronized(this) {
				pending = false;
				return future.set(arg0);
			}
		}
	}
	public boolean setFailure(Throwable throch) {
		synchronized(this) {
			resetIfDone();
			synchronized(this) {
				pending = false;
				return future.setException(throch);
			}
		}
	}
}
