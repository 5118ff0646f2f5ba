/*
 * Declares a callback for location and status changes, each tagged with the provider that produced
 * it, plus the provider and status enums those callbacks take.
 */
package location.listener;

import com.here.android.mpa.common.GeoPosition;

public interface LocationSource {
   public interface Listener {

      void onStatusChanged(Provider2 provider, Status2 status);

      void onLocationChanged(Provider2 provider, GeoPosition position);
   }

   public static enum Provider2 {
      GPS, NETWORK, ANY, NONE;
   }

   public static enum Status2 {
      AVAILABLE, DISABLED, UNAVAILABLE;

   }
}
