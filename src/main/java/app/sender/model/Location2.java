/*
 * Combines an optional address, coordinate and bounding area into one location held as an entity.
 * clone makes fresh copies of all three, so the copy can be changed without touching the source.
 * equals compares the address exactly but position and area corners only by
 * GeoUtils.coordinatesNear, which is why the hash cannot use the coordinates.
 */
package app.sender.model;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.Objects;

import app.entity.model.EntityHolder;
import app.geo.util.GeoUtils;
import app.geo.util.Singletons;
import app.text.Helpers;

public final class Location2 extends EntityHolder implements Cloneable {
   public GeoBoundingBox area;
   public GeoCoordinate position;
   public Address2 address;

   private Location2() {
   }

   public Location2(GeoCoordinate c) {
      this.position = c;
   }

   public Location2(Address2 address) {
      this.address = address;
   }

   public Location2 clone() {
      try {
         // super.clone copies the references shallowly; each one is then replaced by a new object
         // below.
         Location2 result = (Location2)super.clone();
         // The Address2 copy constructor is enough here because its fields are all strings.
         result.address = this.address != null?new Address2(this.address):null;
         GeoCoordinate position;
         if(this.position != null) {
            // the shared geo helper has to be present before copying
            Objects.requireNonNull(Singletons.InstanceHolder.INSTANCE);
            position = new GeoCoordinate(this.position);
         } else {
            position = null;
         }
         result.position = position;
         GeoBoundingBox area;
         if(this.area != null) {
            Objects.requireNonNull(Singletons.InstanceHolder.INSTANCE);
            // The area is rebuilt from its two corner coordinates rather than shared.
            area = new GeoBoundingBox(this.area.getTopLeft(), this.area.getBottomRight());
         } else {
            area = null;
         }
         result.area = area;
         return result;
      } catch (CloneNotSupportedException e) {
         return null;
      }
   }

   /**
    * Addresses must be equal; a non-null position must be near the other's; a non-null area needs
    * a non-null counterpart whose top-left and bottom-right corners are each near this one's. When
    * this side's position or area is null, the other side's must be null too.
    */
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o instanceof Location2) {
         Location2 that = (Location2)o;
         return (this.address != null?this.address.equals(that.address):that.address == null) &&
                 ((this.position != null?GeoUtils.coordinatesNear(this.position, that.position):that.position == null) &&
                         (this.area != null?(this.area == null && that.area == null || this.area != null && that.area != null && GeoUtils.coordinatesNear(this.area.getTopLeft(), that.area.getTopLeft()) && GeoUtils.coordinatesNear(this.area.getBottomRight(), that.area.getBottomRight())):that.area == null));
      } else {
         return false;
      }
   }

   /**
    * Folds only the address with multiplier 31, counting null as 0; position and area are compared
    * by nearness in equals and so cannot contribute.
    */
   public int hashCode() {
      int var2 = (this.address != null?this.address.hashCode():0)*31;
      var2 = var2*31;
      return var2;
   }

   public String toString() {
      StringBuilder sb = Helpers.newBuilder("Location{address=");
      return sb.append(this.address).append(", position=").append(this.position).append(", area=").append(this.area).append('}').toString();
   }

   public static class Options {
   }
}
