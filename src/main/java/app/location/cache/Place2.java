/*
 * Mutable record of one place's fields. Equality rests on placeId and coordinate only, so two
 * records that differ in name or address still compare equal. Both fields must be non-null before
 * equals or hashCode is called.
 */
package app.location.cache;

import com.here.android.mpa.common.GeoCoordinate;

public class Place2 {
        public String placeId;
        public String category;
        public String name;
        public GeoCoordinate coordinate;
        public String phone;
        public String website;
        public String imageUrl;
        public String email;
        public String description;
        public String hours;
        public String rating;
        public String address;
        public String streetName;
        public String houseNumber;
        public String postalCode;
        public String city;
        public String county;
        public String state;
        public String country;
        public String type;

        @Override
        public boolean equals(Object obj) {
                // A null argument fails this instanceof test, so equals(null) returns false.
                if (!(obj instanceof Place2)) return false;
                return coordinate.equals(((Place2)obj).coordinate) &&
                        placeId.equals(((Place2)obj).placeId);
        }

        @Override
        public int hashCode() {
                // Truncates toward zero. For example, longitude 13.4 and latitude 52.5 give 134 +
                // 52.5 = 186.5, which becomes 186, and -1.5 would become -1.
                return new Double(coordinate.getLongitude() * 10 +
                        coordinate.getLatitude()).intValue();
        }
}
