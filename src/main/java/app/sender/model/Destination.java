/*
 * Describes a route target by id, place id, location and a display title, built either from a bare
 * id or from a Place2. The Place2 constructor pulls the entity key, name, location and description
 * out of the wrapped place entity, falling back to the place's display id when the description is
 * null or empty. equals and hashCode cover all four fields in the same order, with null fields
 * counted equal and hashed as 0.
 */
package app.sender.model;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import app.entity.model.PlaceEntity;
import app.text.Helpers;

public class Destination {
   public String id;
   public String placeId;
   public Location2 location;
   public String locationTitle;

   /**
    * Only the id is set; placeId, location and title stay null until assigned.
    */
   public Destination(String id) {
      this.id = id;
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o instanceof Destination) {
         Destination that = (Destination)o;
         return (this.id != null?this.id.equals(that.id):that.id == null) &&
                 ((this.placeId != null?this.placeId.equals(that.placeId):that.placeId == null) &&
                         ((this.location != null?this.location.equals(that.location):that.location == null) &&
                                 (this.locationTitle != null?this.locationTitle.equals(that.locationTitle):that.locationTitle == null)));
      } else {
         return false;
      }
   }

   public int hashCode() {
      int var2 = (this.id != null?this.id.hashCode():0)*31;
      int var3 = (this.placeId != null?this.placeId.hashCode():0);
      var2 = (var2 + var3)*31;
      var3 = (this.location != null?this.location.hashCode():0);
      var2 = (var2 + var3)*31;
      var3 = (this.locationTitle != null?this.locationTitle.hashCode():0);
      var2 += var3;
      return var2;
   }

   public String toString() {
      StringBuilder sb = Helpers.newBuilder("Destination{id=\'");
      Helpers.appendCharSeparated(sb, this.id, '\'', ", placeId=\'");
      // The location is appended without quotes through its own toString, and a null title prints
      // as null inside quotes.
      Helpers.appendCharSeparated(sb, this.placeId, '\'', ", location=");
      return sb.append(this.location).append(", locationTitle=\'").append(this.locationTitle).append('\'').append('}').toString();
   }

   /**
    * Requires a non-null place whose value is a PlaceEntity, otherwise the cast fails. The
    * Location2 is shared with the place, not cloned, so later changes to that object show through
    * here.
    */
   public Destination(Place2 destinationPlace) {
      Preconditions.checkNotNull(destinationPlace, "destinationPlace must not be null");
      this.id = ((PlaceEntity)destinationPlace.value).getEntityKey();
      this.placeId = destinationPlace.getName();
      this.location = destinationPlace.getLocation();
      // Assigns and tests the description in one step; for example an empty description makes the
      // title the place's getId value instead.
      if(Strings.isNullOrEmpty(this.locationTitle = destinationPlace.getDescription())) {
         this.locationTitle = destinationPlace.getId();
      }

   }
}
