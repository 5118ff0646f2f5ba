/*
 * Dagger factory that builds a new AddressUtils on each get; the field-less INSTANCE can be shared
 * by all callers.
 */
package places.util;

import com.here.automotive.sdk.mobile.internal.utils.AddressUtils;

import dagger.internal.Factory;

public final class AddressUtilsFactory implements Factory {
   public static final AddressUtilsFactory INSTANCE = new AddressUtilsFactory();

   @Override
   public Object get() {
      return new AddressUtils();
   }
}
