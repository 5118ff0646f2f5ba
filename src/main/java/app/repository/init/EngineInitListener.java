/*
 * Finishes repository start-up once the map engine reports its init result. A failed engine init
 * becomes an ApiException that goes to the caller's listener and into RepositoryHolder.initResult.
 * On success, it wraps the session's Repository and the listener in a RepositoryInitCallback.
 * Then, under the connector's lock, it attaches a ConnectResultCallback to the connector's
 * connection future and, if needed, starts a service binding.
 */
package app.repository.init;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.SettableFuture;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.automotive.sdk.mobile.internal.repository.Repository;
import com.here.automotive.sdk.mobile.internal.repository.scbe.ScbeRepositoryConnector;
import com.here.automotive.sdk.mobile.internal.repository.scbe.ConnectResultCallback;
import com.here.automotive.sdk.mobile.internal.repository.scbe.ScbeServiceConnection;
import com.here.scbedroid.ScbeService;

import app.inject.ComponentImpl;
import app.result.ApiException;
import app.result.ErrorCode2;
import app.result.Listener;
import app.result.Result;
import app.session.Session;
import places.category.Storable;

public final class EngineInitListener implements OnEngineInitListener {
  public final Listener callback;
  public final Storable connector;

  @Override
  public final void onEngineInitializationCompleted(OnEngineInitListener.Error error) {
    Log.w(RepositoryHolder.LOG_TAG, "onEngineInitializationCompleted(); error = " + error);
    if (error != OnEngineInitListener.Error.NONE) {
      ApiException exception = new ApiException(ErrorCode2.MPA_INITIALIZATION_FAILED,
          "MPA initialization failed");
      // The caller's listener hears of the failure before initResult fails, so it runs ahead of
      // anything waiting through RepositoryHolder.
      callback.onFinish(new Result<>(exception));
      RepositoryHolder.initResult.setFailure(exception);
    } else {
      // Requires Session.handler to be a ComponentImpl; the Repository comes from that component's
      // provider.
      Repository repository = ((ComponentImpl) Session.handler).repository.get();
      RepositoryInitCallback initCallback = new RepositoryInitCallback(repository, callback);
      ScbeRepositoryConnector scbeConnector = (ScbeRepositoryConnector) connector;
      synchronized (scbeConnector) {
        Preconditions.checkNotNull(initCallback, "callback must not be null");
        // A new connection future and service binding are only needed when no connection exists yet
        boolean connected = scbeConnector.serviceConnection != null;
        if (!connected) {
          scbeConnector.connectionFuture = SettableFuture.create();
        }
        SettableFuture connectionFuture = scbeConnector.connectionFuture;
        ConnectResultCallback futureCallback = new ConnectResultCallback(scbeConnector, initCallback);
        // With the direct executor, the callback runs on the thread that completes the future, or
        // at once on this thread if the future is already done.
        Futures.addCallback(connectionFuture, futureCallback, MoreExecutors.directExecutor());
        if (!connected) {
          scbeConnector.serviceConnection = new ScbeServiceConnection(scbeConnector);
          if (!scbeConnector.appContext.bindService(new Intent(scbeConnector.appContext, ScbeService.class),
              scbeConnector.serviceConnection, Context.BIND_AUTO_CREATE)) {
            // A refused bind completes the future with an exception right away; since the callback
            // is already attached, the failure reaches the init callback.
            scbeConnector.connectionFuture.setException(new Exception("Failed to bind to SCBE service"));
          }
        }
      }
    }
  }

  public EngineInitListener(Listener callback, Storable connector) {
    this.callback = callback;
    this.connector = connector;
  }
}
