/*
 * Wraps a car entity and exposes its key, name, location and active flag, reading through to the
 * entity on each call rather than caching. getAddress and getPosition return null when the car has
 * no location instead of failing. equals and hashCode delegate to the entity, and clone wraps a
 * clone of the car.
 */
package app.sender.model;

import com.here.android.mpa.common.GeoCoordinate;

import app.entity.model.EntityReference;

public final class PlaceModel extends EntityReference<app.entity.model.Car> implements Cloneable {
   public PlaceModel(app.entity.model.Car car) {
      this.value = car;
   }

   public Address2 getAddress() {
      Location2 location = ((app.entity.model.Car)this.value).location;
      return location != null?location.address:null;
   }

   /**
    * The car key serves as the name, while getPlaceId below returns the car's name field.
    */
   public String getName() {
      return this.value.getCarKey();
   }

   public Location2 getLocation() {
      return ((app.entity.model.Car)this.value).location;
   }

   public Object clone() {
      return new PlaceModel((app.entity.model.Car)((app.entity.model.Car)this.value).clone());
   }

   public String getPlaceId() {
      return ((app.entity.model.Car)this.value).name;
   }

   public GeoCoordinate getPosition() {
      Location2 location = ((app.entity.model.Car)this.value).location;
      return location != null?location.position:null;
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof PlaceModel)) {
         return false;
      } else {
         PlaceModel that = (PlaceModel)o;
         return ((app.entity.model.Car)this.value).equals(that.value);
      }
   }

   /**
    * Reports the car's isActive flag.
    */
   public boolean isSaved() {
      return ((app.entity.model.Car)this.value).isActive;
   }

   public int hashCode() {
      return ((app.entity.model.Car)this.value).hashCode();
   }

   public String toString() {
      return this.value.toString();
   }

   public static enum MovementState {
      UNKNOWN,
      PARKED,
      MOVING;

      private MovementState() {
      }
   }
}
