/*
 * Android Service that owns one ScbeSyncClient and a single-thread executor. executeAsync queues
 * an update of one object in local storage scope on that executor and returns the FutureTask, so
 * callers read the ObjectResult through get(). Because the executor has a single thread, queued
 * updates run one at a time in submission order. onBind hands out a WeakReferenceBinder over the
 * service, and onDestroy stops the executor before closing the client's local store.
 */
package com.here.scbedroid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.here.scbedroid.datamodel.ScbeObject;

import scbe.client.BaseResult;
import scbe.client.ListResult;
import scbe.client.MultiListResult;
import scbe.client.ObjectResult;
import scbe.client.ScbeSyncClient;
import scbe.client.ObjectListResult;
import scbe.client.WeakReferenceBinder;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class ScbeService extends Service
{
	public final static String tag = ScbeService.class.getSimpleName();
	public final ScbeSyncClient client;
	public final ExecutorService executor;

	public ScbeService() 
	{
		client = new ScbeSyncClient(this, true);
		// One worker thread makes update tasks run strictly one after another, in the order they
		// were queued.
		executor = Executors.newSingleThreadExecutor();
	}

	/**
	 * Listener interface for error response
	 */
	public interface ErrorListener
	{
		void onError(BaseResult result);
	}

	public interface ListResponseListener
	{
		<T extends ScbeObject> void onListResponse(ListResult<T> result);
	}

	public interface SingleResponseListener
	{
		<T extends ScbeObject> void onSingleResponse(ObjectListResult<T> result);
	}
	public interface ResponseListener
	{
		<T extends ScbeObject> void onResponse(ObjectResult<T> result);
	}

	public interface MultiResponseListener
	{
		<T extends ScbeObject> void onMultiResponse(MultiListResult<T> result);
	}

	/**
	 * Returns the task at once without waiting; get() on it blocks until the update has run and
	 * yields its ObjectResult, which is null only when client is null.
	 */
	public  <T extends ScbeObject> FutureTask executeAsync(final T object, final ResponseListener responseListener)
	{
		FutureTask<ObjectResult<T>> task = new FutureTask<>(new Callable<ObjectResult<T>>() {
			@Override
			public ObjectResult<T> call() {
				final ObjectResult<T> response = client != null  ? client.update(object, ScbeSyncClient.StorageScope.LocalScope) : null;
				// Listener delivery is disabled: the listener used here is always null.
				final ResponseListener listener = null;
				if(listener != null)
				{
					try
					{
						listener.onResponse(response);
					}
					catch (Exception e)
					{
						Log.e(tag, "update::ResponseTListener::onResponse", e);
					}
				}
				return response;
			}
		});
		executor.execute(task);
		return task;
	}



	/**
	 * {@inheritDoc}
	 */
	@Override
	public IBinder onBind(Intent intent) {

		// A new binder wrapping this service is created for every bind call.
		return new WeakReferenceBinder<>(this);
	}

	@Override
	public void onDestroy()
	{
		// shutdownNow drops queued updates and interrupts a running one before the local store
		// they use is closed.
		executor.shutdownNow();
		if(client != null)
			client.localStore.store.close();
	}
}
