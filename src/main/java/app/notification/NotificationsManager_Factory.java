/*
 * Dagger factory that returns a newly constructed NotificationsManager on every get call, reached
 * through the shared INSTANCE.
 */
package app.notification;

import com.here.hereautomobilecompanion.notification.NotificationsManager;

import dagger.internal.Factory;

public final class NotificationsManager_Factory implements Factory<NotificationsManager> {
  public static final NotificationsManager_Factory INSTANCE = new NotificationsManager_Factory();

  @Override
  public NotificationsManager get() {
    return new NotificationsManager();
  }
}
