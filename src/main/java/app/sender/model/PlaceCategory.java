/*
 * Models a category by name, id and a list of icon URLs, with equality and hashing over all three
 * fields. The copy constructor shares the icon list with its reference, so changing that list
 * through one category changes it for the other.
 */
package app.sender.model;

import com.google.common.base.Preconditions;

import java.util.List;

import app.text.Helpers;

public class PlaceCategory {
   public String name;
   public String id;
   public List<String> iconUrls;

   public PlaceCategory() {
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o instanceof PlaceCategory) {
         PlaceCategory that = (PlaceCategory)o;
         // The list comparison uses List.equals, which compares elements in order, so the same
         // URLs in another order make the categories unequal.
         return (this.name != null?this.name.equals(that.name):that.name == null)
                 && (this.id != null?this.id.equals(that.id):that.id == null)
                 && (this.iconUrls != null?this.iconUrls.equals(that.iconUrls):that.iconUrls == null);
      } else {
         return false;
      }
   }

   /**
    * Same 31-multiplier fold as the other models. Example: name and id null with an empty icon
    * list (List hash 1) gives 0, then 0, then 1.
    */
   public int hashCode() {
      int var2 = (this.name != null?this.name.hashCode():0)*31;
      int var3 = (this.id != null?this.id.hashCode():0);
      var2 = (var2 + var3)*31;
      var3 = (this.iconUrls != null?this.iconUrls.hashCode():0);
      var2 += var3;
      return var2;
   }

   public String toString() {
      StringBuilder sb = Helpers.newBuilder("PlaceCategory{name=\'");
      Helpers.appendCharSeparated(sb, this.name, '\'', ", id=\'");
      // The label reads iconUrl= although it prints the whole list.
      Helpers.appendCharSeparated(sb, this.id, '\'', ", iconUrl=");
      return sb.append(this.iconUrls).append('}').toString();
   }

   public PlaceCategory(PlaceCategory reference) {
      Preconditions.checkNotNull(reference, "Reference must not be null");
      this.name = reference.name;
      this.id = reference.id;
      this.iconUrls = reference.iconUrls;
   }
}
