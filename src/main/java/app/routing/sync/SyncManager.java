/*
 * Adds no behavior; it only passes its repository to RepositoryHolder.
 */
package app.routing.sync;

import com.here.automotive.sdk.mobile.internal.repository.Repository;

public class SyncManager extends RepositoryHolder {
  public SyncManager(Repository hereAnalytics) {
    super(hereAnalytics);
  }
}
