/*
 * Converts locations between the app's Location2 model and the scbe Location in both directions,
 * using GeoMapper for positions and bounding-box corners and copying the twelve address fields by
 * hand. Going to scbe, convert(Location2) picks the object to write into: if the Location2 has a
 * LocationHandler as owner, which the reverse convert attaches, that handler's scbeLocation is
 * filled; otherwise a new Location is filled. Address objects already on the target are reused
 * rather than replaced.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.converter;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.automotive.sdk.mobile.internal.repository.scbe.handler.LocationHandler;
import com.here.scbedroid.datamodel.Address;
import com.here.scbedroid.datamodel.BoundingBox;
import com.here.scbedroid.datamodel.Location;

import app.sender.model.Address2;
import app.sender.model.Location2;
import app.entity.factory.RouteCopier;

public class LocationMapper {
    public final GeoMapper geoMapper;

    public LocationMapper(GeoMapper geoMapper) {
        this.geoMapper = geoMapper;
    }

    public Location convert(Location2 location) {
        if (location == null) {
            return null;
        }
        // Writing into the handler's scbeLocation keeps any of its fields that this mapper does
        // not touch.
        if (location.owner instanceof LocationHandler) {
            LocationHandler locationHandler = (LocationHandler) location.owner;
            return convert(location, locationHandler.scbeLocation);
        } else {
            return convert(location, new Location());
        }
    }

    /**
     * Fills result from location and returns result; a null result gives null, and location is
     * dereferenced, so it must not be null. Position, bounding box and address are each
     * overwritten, so a null on the Location2 side clears the matching scbe field.
     */
    public Location convert(Location2 location, Location result) {
        if (result == null) {
            return null;
        }

        result.position = geoMapper.convert(location.position);

        GeoBoundingBox area = location.area;
        BoundingBox boundingBox = null;
        if (area != null) {
            boundingBox = new BoundingBox();
            boundingBox.topLeft = geoMapper.convert(area.getTopLeft());
            boundingBox.bottomRight = geoMapper.convert(area.getBottomRight());
        }
        result.boundingBox = boundingBox;

        Address2 source = location.address;
        Address target = null;

        if (source != null) {
            // Reusing result.address keeps any Address fields outside the twelve copied below.
            target = result.address;
            if (target == null) {
                target = new Address();
            }
            {
                target.city = source.city;
                target.country = source.country;
                target.countryCode = source.countryCode;
                target.county = source.county;
                target.district = source.district;
                target.floor = source.floor;
                target.house = source.house;
                target.postalCode = source.postalCode;
                target.state = source.state;
                target.street = source.street;
                target.suite = source.suite;
                target.text = source.text;
            }

        }
        result.address = target;

        return result;
    }

    /**
     * Fills target, creating one with RouteCopier.createEmpty() when it is null; a null source
     * gives null. The owner is always replaced with a new LocationHandler around source, which is
     * what convert(Location2) later checks for.
     */
    public Location2 convert(Location source, Location2 target) {
        if (source == null) {
            return null;
        }
        if (target == null) {
            target = RouteCopier.createEmpty();
        }
        target.owner = new LocationHandler(source);
        target.position = geoMapper.convert(source.position);

        BoundingBox boundingBox = source.boundingBox;
        GeoBoundingBox area = null;
        // Unlike the forward direction, the area is set only when both corners are present, so a
        // box with one corner missing becomes a null area.
        if (boundingBox != null && boundingBox.topLeft != null && boundingBox.bottomRight != null) {
            area = new GeoBoundingBox(geoMapper.convert(boundingBox.topLeft), geoMapper.convert(boundingBox.bottomRight));
        }
        target.area = area;

        Address2 location = null;
        if (source.address != null) {
            location = target.address;
            if (location == null) {
                target.address = location = new Address2();
            }
            location.city = source.address.city;
            location.country = source.address.country;
            location.countryCode = source.address.countryCode;
            location.county = source.address.county;
            location.district = source.address.district;
            location.floor = source.address.floor;
            location.house = source.address.house;
            location.postalCode = source.address.postalCode;
            location.state = source.address.state;
            location.street = source.address.street;
            location.suite = source.address.suite;
            location.text = source.address.text;
        }
        target.address = location;

        return target;
    }


}
