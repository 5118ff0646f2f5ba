/*
 * Describes one route leg toward a destination: travel mode, option set, travel time, departure
 * and arrival times, a via flag and a connection status. Both constructors first set CAR, a full
 * option set and INACTIVE, then the copy constructor overwrites them; the copy gets its own
 * RouteOptions2 but shares the final Destination object. equals and hashCode cover all eight
 * fields.
 */
package app.sender.model;

import com.google.common.base.Preconditions;

import app.text.Helpers;

public class RouteConnection2 {
   public final Destination destination;
   public RouteOptions2 options;
   public TravelMode transportationMode;
   public int travelTime;
   public long departureTime;
   public long arrivalTime;
   public boolean via;
   public ConnectionStatus connectionStatus;

   /**
    * The defaults are set before the check, which still throws NullPointerException for a null
    * destination.
    */
   public RouteConnection2(Destination destination) {
      this.options = new RouteOptions2();
      this.transportationMode = TravelMode.CAR;
      this.connectionStatus = ConnectionStatus.INACTIVE;
      Preconditions.checkNotNull(destination, "Destination must not be null");
      this.destination = destination;
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof RouteConnection2)) {
         return false;
      } else {
         RouteConnection2 that = (RouteConnection2)o;
         // Primitive fields are compared first and short-circuit to false, then the references,
         // with enums compared by identity.
         return this.travelTime != that.travelTime?false:(this.departureTime != that.departureTime?false:(this.arrivalTime != that.arrivalTime?false:(this.via != that.via?false:((this.destination != null?this.destination.equals(that.destination):that.destination == null)
         && (this.options != null?this.options.equals(that.options):that.options == null)
         && this.transportationMode == that.transportationMode
         && this.connectionStatus == that.connectionStatus))));
      }
   }

   public int hashCode() {
      int result = (this.destination != null?this.destination.hashCode():0)*31;
      int var2 = (this.options != null?this.options.hashCode():0);
      result = (result + var2)*31;
      var2 = (this.transportationMode != null?this.transportationMode.hashCode():0);
      // travelTime is added after the multiply, like the fields after it.
      result = (result + var2)*31 + this.travelTime;
      // Longs are folded by XOR-ing their high and low halves; for example departureTime = 1L <<
      // 32 gives (2^32 + 1) cast to int, which is 1.
      result = result*31 + (int)(this.departureTime ^ this.departureTime >>> 32);
      result = result*31 + (int)(this.arrivalTime ^ this.arrivalTime >>> 32);
      // via contributes 1 when true and 0 when false.
      result = result*31 + (this.via?1:0);
      result = result*31 + (this.connectionStatus != null?this.connectionStatus.hashCode():0);

      return result;
   }

   public String toString() {
      StringBuilder sb = Helpers.newBuilder("RouteConnection{destination=");
      return sb.append(this.destination).append(", options=").append(this.options).append(", transportationMode=").append(this.transportationMode).append(", travelTime=").append(this.travelTime).append(", departureTime=").append(this.departureTime).append(", arrivalTime=").append(this.arrivalTime).append(", via=").append(this.via).append(", connectionStatus=").append(this.connectionStatus).append('}').toString();
   }

   /**
    * A reference whose options are null makes the RouteOptions2 copy constructor throw after the
    * earlier fields are set.
    */
   public RouteConnection2(RouteConnection2 reference) {
      this.options = new RouteOptions2();
      this.transportationMode = TravelMode.CAR;
      this.connectionStatus = ConnectionStatus.INACTIVE;
      Preconditions.checkNotNull(reference, "Reference must not be null");
      this.destination = reference.destination;
      this.transportationMode = reference.transportationMode;
      this.travelTime = reference.travelTime;
      this.departureTime = reference.departureTime;
      this.arrivalTime = reference.arrivalTime;
      this.options = new RouteOptions2(reference.options);
      this.via = reference.via;
      this.connectionStatus = reference.connectionStatus;
   }
}
