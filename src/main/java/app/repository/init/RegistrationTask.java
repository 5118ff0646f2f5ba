/*
 * Registers an id through the repository connector: when run, it locks the shared connector from
 * RepositoryHolder, checks the id and listener, and queues a SubscribeCallback through afterInit.
 */
package app.repository.init;

import com.google.common.base.Preconditions;
import com.here.automotive.sdk.mobile.internal.repository.scbe.ScbeRepositoryConnector;
import com.here.automotive.sdk.mobile.internal.repository.scbe.SubscribeCallback;

import app.result.Listener;

public final class RegistrationTask implements Runnable {
  public final String registrationId;
  public final Listener resultCallback;

  @Override
  public void run() {
    ScbeRepositoryConnector scbeConnector = (ScbeRepositoryConnector) RepositoryHolder.connector;
    synchronized (scbeConnector) {
      Preconditions.checkNotNull(registrationId, "Registration Id must not be null");
      Preconditions.checkNotNull(resultCallback, "resultCallback must not be null");
      // The same listener fills both listener arguments of SubscribeCallback; null inputs throw
      // NullPointerException at run time, not in the constructor.
      scbeConnector.afterInit(
          new SubscribeCallback(scbeConnector, resultCallback, registrationId, resultCallback));
    }
  }

  public RegistrationTask(String registrationId, Listener resultCallback) {
    this.registrationId = registrationId;
    this.resultCallback = resultCallback;
  }
}
