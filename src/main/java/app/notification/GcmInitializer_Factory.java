/*
 * Dagger factory that builds a new GcmInitializer on every get call, reached through the shared
 * INSTANCE.
 */
package app.notification;

import com.here.hereautomobilecompanion.notification.GcmInitializer;

import dagger.internal.Factory;

public final class GcmInitializer_Factory implements Factory<GcmInitializer> {
  public static final GcmInitializer_Factory INSTANCE = new GcmInitializer_Factory();

  @Override
  public GcmInitializer get() {
    return new GcmInitializer();
  }
}
