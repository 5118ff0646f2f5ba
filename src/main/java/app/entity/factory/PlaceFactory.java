/*
 * Builds Place2 objects from entities. createPlace wraps a PlaceEntity directly. createCar takes a
 * Car through a PlaceModel and copies its name, id and location onto a fresh Place2 from
 * Place2.PlaceFactory.create, formatting the address text on the way.
 */
package app.entity.factory;

import com.google.common.base.Preconditions;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import address.format.AddressFormatter;
import app.entity.model.Car;
import app.entity.model.PlaceEntity;
import app.sender.model.Address2;
import app.sender.model.Location2;
import app.sender.model.Place2;
import app.sender.model.PlaceModel;

public class PlaceFactory extends Place2.PlaceFactory {

    public static Place2 createPlace(PlaceEntity entity) {
        return new Place2(entity);
    }

    public static Place2 createCar(final Car carInfo) {
        PlaceModel sub = new PlaceModel(carInfo);
        Preconditions.checkNotNull(sub, "carInfo must not be null");

        final Place2 place = Place2.PlaceFactory.create();
        // The name fills descriptionText, while the placeId serves as both title and description.
        place.setDescriptionText(sub.getName());
        place.setTitle(sub.getPlaceId());
        place.setDescription(sub.getPlaceId());

        // copyWithBounds returns a clone whose area is filled from its position when missing, or
        // null for a null location; setLocation then receives that result as it is.
        final Location2 locationInfo = RouteCopier.copyWithBounds(sub.getLocation());
        if (locationInfo != null) {
            final Address2 address = locationInfo.address;
            if (address != null) {
                // Stores the formatted text on the address of the copied location before it is
                // handed to the place.
                address.text = AddressFormatter.formatAddress(address);
                if (locationInfo.area == null) {
                    final GeoCoordinate position = locationInfo.position;
                    if (position != null) {
                        //no bounds provided, building a collapsed ones
                        locationInfo.area = new GeoBoundingBox(position, position);
                    }
                }
            }
        }
        place.setLocation(locationInfo);
        return place;
    }

}
