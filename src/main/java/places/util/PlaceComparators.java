/*
 * Helpers for matching and sorting place entities. isSamePlace decides whether two entities are
 * the same place from their ids, positions and display names. OrderedComparator turns a one-way
 * item comparison into an ascending or descending Comparator, and IdComparator builds on it to
 * order entities by lastUpdated.
 */
package places.util;

import com.google.common.base.Strings;
import com.google.common.primitives.Longs;
import com.here.android.mpa.common.GeoCoordinate;

import app.entity.model.Entity;
import app.entity.model.PlaceEntity;
import app.geo.util.GeoUtils;
import app.geo.util.SortOrder;
import app.sender.model.Place2;

import java.util.Comparator;

public class PlaceComparators {
   /**
    * Returns false if either entity is null. Otherwise equal non-null place ids match at once;
    * failing that, the positions must be near and, unless either side is a USER_LOCATION or CAR,
    * the display names must be equal too. Example: two PLACE entities with null ids, near
    * positions and both named Cafe match, while a CAR near a place matches whatever the names are.
    */
   public static boolean isSamePlace(PlaceEntity p1, PlaceEntity p2) {
      boolean result = false;
      if (p1 != null && p2 != null) {
         String p1Id = p1.placeId;
         String p2Id = p2.placeId;
         GeoCoordinate p1Position = p1.location != null?p1.location.position:null;
         GeoCoordinate p2Position = p2.location != null?p2.location.position:null;
         // Empty display names become null, so two untitled places can never match on title.
         String p1TitleLower = Strings.isNullOrEmpty(p1.getDisplayName())?null:p1.getDisplayName();
         String p2TitleLower = Strings.isNullOrEmpty(p2.getDisplayName())?null:p2.getDisplayName();
         boolean checkDistance = p1.category != Place2.PlaceType.USER_LOCATION
            && p1.category != Place2.PlaceType.CAR
            && (p2.category != Place2.PlaceType.USER_LOCATION && p2.category != Place2.PlaceType.CAR);
         if (p1Id != null && p2Id != null && p1Id.equals(p2Id) || GeoUtils.coordinatesNear(p1Position, p2Position) && (!checkDistance || p1TitleLower != null && p1TitleLower.equals(p2TitleLower))) {
            result = true;
         }
      }

      return result;
   }

   public static class IdComparator<T extends Entity> extends OrderedComparator<T> {
      public IdComparator(SortOrder order) {
         super(order);
      }

      /**
       * A null entity counts as lastUpdated 0, so it sorts with the oldest entries.
       */
      public int compareItems(T a, T b) {
         return Longs.compare(a != null?a.lastUpdated:0L, b != null?b.lastUpdated:0L);
      }
   }

   public abstract static class OrderedComparator<T> implements Comparator<T> {
      public final SortOrder order;

      public OrderedComparator(SortOrder order) {
         this.order = order;
      }

      public final int compare(T a, T b) {
         // Any order other than ASCENDING, including null, swaps the arguments and so reverses the
         // result.
         return this.order == SortOrder.ASCENDING?this.compareItems(a, b):this.compareItems(b, a);
      }

      public abstract int compareItems(T first, T second);
   }
}
