/*
 * Applies a token through the repository connector: when run, it takes the shared connector from
 * RepositoryHolder and, under that connector's lock, checks its inputs. It then hands a
 * TokenApplyCallback built from the connector, listener and token to the connector's afterInit.
 */
package app.repository.init;

import com.google.common.base.Preconditions;
import com.here.automotive.sdk.mobile.internal.repository.scbe.ScbeRepositoryConnector;
import com.here.automotive.sdk.mobile.internal.repository.scbe.TokenApplyCallback;

import app.config.TokenPair;
import app.result.Listener;

public final class AfterInitTask implements Runnable {
  public final TokenPair token;
  public final Listener resultCallback;

  @Override
  public void run() {
    ScbeRepositoryConnector scbeConnector = (ScbeRepositoryConnector) RepositoryHolder.connector;
    synchronized (scbeConnector) {
      // Null inputs are caught here when the task runs, not at construction; Guava's checkNotNull
      // throws NullPointerException.
      Preconditions.checkNotNull(token, "token must not be null");
      Preconditions.checkNotNull(resultCallback, "resultCallback must not be null");
      scbeConnector.afterInit(new TokenApplyCallback(scbeConnector, resultCallback, token));
    }
  }

  public AfterInitTask(TokenPair token, Listener resultCallback) {
    this.token = token;
    this.resultCallback = resultCallback;
  }
}
