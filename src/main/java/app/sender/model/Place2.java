/*
 * Wraps a PlaceEntity and exposes its fields through place-style getters and setters that read or
 * write the wrapped entity directly, so changes made through one Place2 show up for anyone holding
 * the same entity. equals, hashCode and toString delegate to the entity, and clone wraps a clone
 * of it. Instances come from the public entity constructor or from PlaceFactory.create, which
 * starts with a new empty entity.
 */
package app.sender.model;

import java.util.Set;

import app.entity.model.EntityReference;
import app.entity.model.PlaceEntity;

public class Place2 extends EntityReference<PlaceEntity> implements Cloneable {
   public Set<PlaceCategory> getCategories() {
      return ((PlaceEntity)this.value).categories;
   }

   public Location2 getLocation() {
      return ((PlaceEntity)this.value).location;
   }

   public String getDescription() {
      return ((PlaceEntity)this.value).locationTitle;
   }

   /**
    * The copy is only as independent as PlaceEntity.clone makes it.
    */
   public Object clone() {
      return new Place2((PlaceEntity)((PlaceEntity)this.value).clone());
   }

   /**
    * Returns the entity's display name, which Destination uses as its fallback title.
    */
   public String getId() {
      return this.value.getDisplayName();
   }

   public Place2.PlaceType getType() {
      return ((PlaceEntity)this.value).category;
   }

   /**
    * Two different wrappers are equal whenever their entities are equal.
    */
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof Place2)) {
         return false;
      } else {
         Place2 that = (Place2)o;
         return ((PlaceEntity)this.value).equals(that.value);
      }
   }

   /**
    * Returns the entity's placeId field; Destination stores this value as its placeId.
    */
   public String getName() {
      return ((PlaceEntity)this.value).placeId;
   }

   public void setLocation(Location2 location) {
      ((PlaceEntity)this.value).location = location;
   }

   public void setDescription(String text) {
      ((PlaceEntity)this.value).locationTitle = text;
   }

   public int hashCode() {
      return ((PlaceEntity)this.value).hashCode();
   }

   public void setTitle(String title) {
      ((PlaceEntity)this.value).name = title;
   }

   /**
    * Goes through the entity's setPlaceId rather than writing the locationTitle field that
    * setDescription uses.
    */
   public void setDescriptionText(String text) {
      this.value.setPlaceId(text);
   }

   public String toString() {
      return this.value.toString();
   }

   /**
    * Outside code reaches this through PlaceFactory.create.
    */
   private Place2() {
      this.value = new PlaceEntity();
   }

   public Place2(PlaceEntity place) {
      this.value = place;
   }

   public static class PlaceFactory {
      public static Place2 create() {
         return new Place2();
      }
   }

   public static enum FavoriteType {
      NONE,
      HOME,
      WORK;

      private FavoriteType() {
      }
   }

   public static enum PlaceType {
      PLACE,
      LOCATION,
      USER_LOCATION,
      CAR;

      private PlaceType() {
      }
   }
}
