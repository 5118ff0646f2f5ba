/*
 * Deletes local repository data: when run, it checks the listener and queues a
 * DeleteLocalDataCallback on the shared connector from RepositoryHolder through afterInit.
 */
package app.repository.init;

import com.google.common.base.Preconditions;
import com.here.automotive.sdk.mobile.internal.repository.scbe.ScbeRepositoryConnector;
import com.here.automotive.sdk.mobile.internal.repository.scbe.DeleteLocalDataCallback;

import app.result.Listener;

public final class UnregistrationTask implements Runnable {
  public final Listener resultCallback;

  @Override
  public void run() {
    ScbeRepositoryConnector scbeConnector = (ScbeRepositoryConnector) RepositoryHolder.connector;
    Preconditions.checkNotNull(resultCallback, "resultCallback must not be null");
    // The same listener fills both listener arguments of DeleteLocalDataCallback.
    scbeConnector.afterInit(new DeleteLocalDataCallback(scbeConnector, resultCallback, resultCallback));
  }

  public UnregistrationTask(Listener resultCallback) {
    this.resultCallback = resultCallback;
  }
}
