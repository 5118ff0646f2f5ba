/*
 * Holds routing preferences in an EnumSet that starts with every RouteOption enabled, so callers
 * switch options off rather than on. equals, hashCode and toString delegate to that set. The copy
 * constructor replaces the default full set with the contents of the reference's set, so each
 * instance keeps its own set.
 */
package app.sender.model;

import com.google.common.base.Preconditions;

import java.util.EnumSet;

import app.text.Helpers;

public class RouteOptions2 {
   public final EnumSet<RouteOptions2.RouteOption> enabledOptions = EnumSet.allOf(RouteOptions2.RouteOption.class);

   public RouteOptions2() {
   }

   /**
    * A null option returns false, since EnumSet answers a null lookup instead of throwing.
    */
   public boolean isEnabled(RouteOptions2.RouteOption option) {
      return this.enabledOptions.contains(option);
   }

   /**
    * Enabling an option already present, or disabling one already absent, leaves the set
    * unchanged.
    */
   public void setEnabled(RouteOptions2.RouteOption option, boolean enabled) {
      Preconditions.checkNotNull(option, "Option must not be null");
      if(enabled) {
         this.enabledOptions.add(option);
      } else {
         this.enabledOptions.remove(option);
      }

   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof RouteOptions2)) {
         return false;
      } else {
         RouteOptions2 that = (RouteOptions2)o;
         // enabledOptions is final and filled at construction, so in practice this is plain set
         // equality.
         return this.enabledOptions != null?this.enabledOptions.equals(that.enabledOptions):that.enabledOptions == null;
      }
   }

   public int hashCode() {
      return this.enabledOptions != null?this.enabledOptions.hashCode():0;
   }

   public String toString() {
      StringBuilder sb = Helpers.newBuilder("ScbeRouteOptions{options=");
      return sb.append(this.enabledOptions).append('}').toString();
   }

   public RouteOptions2(RouteOptions2 reference) {
      Preconditions.checkNotNull(reference, "RouteOptions must not be null");
      // The initializer has already filled the set with all options; without clear, addAll would
      // leave every option enabled whatever the reference held.
      this.enabledOptions.clear();
      this.enabledOptions.addAll(reference.enabledOptions);
   }

   public static enum RouteOption {
      TRAFFIC_ENABLED_ROUTING,
      MOTORWAYS,
      TOLL_ROADS,
      FERRIES,
      TUNNELS,
      UNPAVED_ROADS,
      MOTORAIL_TRAINS,
      CARPOOL,
      TIME_BASED,
      PARKS,
      PT_TRAMS,
      PT_TRAINS,
      PT_UNDERGROUND,
      PT_BUSES;

      private RouteOption() {
      }
   }
}
