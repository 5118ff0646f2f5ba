/*
 * Holds a postal address as thirteen public, nullable string fields, with a copy constructor,
 * value equality, a matching hash and a debug string. equals and hashCode walk the same fields in
 * the same order, treating two nulls as equal and a null field as hash 0. A field added later has
 * to go into equals, hashCode, toString and the copy constructor together, or copies and hashed
 * lookups will disagree. The copy is shallow, but since every field is a String, copies share only
 * immutable values.
 */
package app.sender.model;

import com.google.common.base.Preconditions;

import app.text.Helpers;

public class Address2 {
   public String city;
   public String country;
   public String countryCode;
   public String postalCode;
   public String county;
   public String state;
   public String stateCode;
   public String district;
   public String street;
   public String floor;
   public String house;
   public String suite;
   public String text;

   /**
    * Leaves every field null; callers fill the public fields directly.
    */
   public Address2() {
   }

   /**
    * Copies each field by reference; a null reference makes Preconditions.checkNotNull throw
    * NullPointerException before anything is copied.
    */
   public Address2(Address2 reference) {
      Preconditions.checkNotNull(reference, "Reference must not be null");
      this.city = reference.city;
      this.country = reference.country;
      this.countryCode = reference.countryCode;
      this.postalCode = reference.postalCode;
      this.county = reference.county;
      this.state = reference.state;
      this.stateCode = reference.stateCode;
      this.district = reference.district;
      this.street = reference.street;
      this.floor = reference.floor;
      this.house = reference.house;
      this.suite = reference.suite;
      this.text = reference.text;
   }

   /**
    * Each term is true when both fields are null or this field's equals accepts the other's, and
    * the chain stops at the first mismatch. A null argument or any non-Address2 fails the
    * instanceof test and falls through to false.
    */
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o instanceof Address2) {
         Address2 address2 = (Address2)o;
         return (this.city != null?this.city.equals(address2.city):address2.city == null) &&
                 ((this.country != null?this.country.equals(address2.country):address2.country == null) &&
                         ((this.countryCode != null?this.countryCode.equals(address2.countryCode):address2.countryCode == null) &&
                                 ((this.postalCode != null?this.postalCode.equals(address2.postalCode):address2.postalCode == null) &&
                                         ((this.county != null?this.county.equals(address2.county):address2.county == null) &&
                                                 ((this.state != null?this.state.equals(address2.state):address2.state == null) &&
                                                         ((this.stateCode != null?this.stateCode.equals(address2.stateCode):address2.stateCode == null) &&
                                                         ((this.district != null?this.district.equals(address2.district):address2.district == null) &&
                                                         ((this.street != null?this.street.equals(address2.street):address2.street == null) &&
                                                         ((this.floor != null?this.floor.equals(address2.floor):address2.floor == null) &&
                                                         ((this.house != null?this.house.equals(address2.house):address2.house == null) &&
                                                         ((this.suite != null?this.suite.equals(address2.suite):address2.suite == null) &&
                                                         (this.text != null?this.text.equals(address2.text):address2.text == null))))))))))));
      } else {
         return false;
      }
   }

   /**
    * Folds the fields in declaration order with multiplier 31 and null counted as 0, the same
    * order equals uses, so equal addresses always hash alike. Int overflow simply wraps. Example:
    * with every field null except text = "a" (hash 97), the running result stays 0 until the last
    * step and the hash is 97.
    */
   public int hashCode() {
      int result = (this.city != null?this.city.hashCode():0)*31;
      int fieldHash = (this.country != null?this.country.hashCode():0);
      result = (result + fieldHash)*31;
      fieldHash = (this.countryCode != null?this.countryCode.hashCode():0);
      result = (result + fieldHash)*31;
      fieldHash = (this.postalCode != null?this.postalCode.hashCode():0);
      result = (result + fieldHash)*31;
      fieldHash = (this.county != null?this.county.hashCode():0);
      result = (result + fieldHash)*31;
      fieldHash = (this.state != null?this.state.hashCode():0);
      result = (result + fieldHash)*31;
      fieldHash = (this.stateCode != null?this.stateCode.hashCode():0);
      result = (result + fieldHash)*31;
      fieldHash = (this.district != null?this.district.hashCode():0);
      result = (result + fieldHash)*31;
      fieldHash = (this.street != null?this.street.hashCode():0);
      result = (result + fieldHash)*31;
      fieldHash = (this.floor != null?this.floor.hashCode():0);
      result = (result + fieldHash)*31;
      fieldHash = (this.house != null?this.house.hashCode():0);
      result = (result + fieldHash)*31;
      fieldHash = (this.suite != null?this.suite.hashCode():0);
      result = (result + fieldHash)*31;
      fieldHash = (this.text != null?this.text.hashCode():0);
      // The last field is added without a trailing multiply, so the thirteen fields use twelve
      // multiplications.
      result = result + fieldHash;
      return result;
   }

   public String toString() {
      // Each label passed to the helper opens the quote for the following field, so every field
      // value ends up inside single quotes.
      StringBuilder sb = Helpers.newBuilder("Address{city=\'");
      Helpers.appendCharSeparated(sb, this.city, '\'', ", country=\'");
      Helpers.appendCharSeparated(sb, this.country, '\'', ", countryCode=\'");
      Helpers.appendCharSeparated(sb, this.countryCode, '\'', ", postalCode=\'");
      Helpers.appendCharSeparated(sb, this.postalCode, '\'', ", county=\'");
      Helpers.appendCharSeparated(sb, this.county, '\'', ", state=\'");
      Helpers.appendCharSeparated(sb, this.state, '\'', ", stateCode=\'");
      Helpers.appendCharSeparated(sb, this.stateCode, '\'', ", district=\'");
      Helpers.appendCharSeparated(sb, this.district, '\'', ", street=\'");
      Helpers.appendCharSeparated(sb, this.street, '\'', ", floor=\'");
      Helpers.appendCharSeparated(sb, this.floor, '\'', ", house=\'");
      Helpers.appendCharSeparated(sb, this.house, '\'', ", suite=\'");
      Helpers.appendCharSeparated(sb, this.suite, '\'', ", text=\'");
      // The final field is closed by hand; a null text prints as the word null through
      // StringBuilder.append.
      return sb.append(this.text).append('\'').append('}').toString();
   }
}
