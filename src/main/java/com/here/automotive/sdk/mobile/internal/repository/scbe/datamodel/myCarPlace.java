/*
 * Describes one place record as a ScbeObject implementing ISynchronizable, carrying access lists,
 * a deleted flag, a Location, usage times and flags, category data, contacts, sender records and a
 * myCars list. Every field is marked @Expose for Gson, and toString prints all of them. The three
 * ISynchronizable overrides return constants, the same ones as in myCar and myCarRoute.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel;

import com.google.gson.annotations.Expose;
import com.here.scbedroid.datamodel.Category;
import com.here.scbedroid.datamodel.Contacts;
import com.here.scbedroid.datamodel.ISynchronizable;
import com.here.scbedroid.datamodel.Location;
import com.here.scbedroid.datamodel.ScbeObject;

import java.util.List;

/** My Cars Place. */
public class myCarPlace extends ScbeObject implements ISynchronizable {

    /**
     * The three access lists have no initializer, so they stay null until assigned; the same
     * fields appear with the same types on myCar and myCarRoute.
     */
    @Expose
    public List<String> readAccess;

    @Expose
    public List<String> writeAccess;

    @Expose
    public boolean deleted;

    @Expose
    public List<String> deleteAccess;

    @Expose
    public String name;

    /**
     * Starts non-null, unlike the other String fields, so a new instance prints favoritePlaceId=''
     * rather than 'null'.
     */
    @Expose
    public String favoritePlaceId = ""; // NOTE: can this be nulled?

    @Expose
    public String placeId;

    @Expose
    public Location location;

    @Expose
    public long lastTimeUsed;

    /**
     * These six flags are independent booleans that all start false; nothing in this class stops
     * several of them being true at once.
     */
    @Expose
    public boolean previousOrigin;

    @Expose
    public boolean previousDestination;

    @Expose
    public boolean avoid;

    @Expose
    public boolean previousParking;

    @Expose
    public boolean previousFuel;

    @Expose
    public boolean stoppedLocation;

    @Expose
    public String proposedDestinationUser;

    @Expose
    public String proposedParkingSpotUser;

    @Expose
    public List<Category> categories;

    /**
     * Single string kept beside the categories list and also starting non-null; nothing in this
     * class keeps the two in step.
     */
    @Expose
    public String category = ""; // NOTE: can this be nulled?

    @Expose
    public List<String> icon;

    @Expose
    public Contacts contacts;

    /**
     * Boxed, so unlike the long time fields it can be null, and toString then shows
     * visitFrequency=null.
     */
    @Expose
    public Integer visitFrequency;

    @Expose
    public long arrivalTime;

    @Expose
    public long departureTime;

    @Expose
    public String meetingId;

    /**
     * Typed as List<Object>, so the declared type puts no limit on what its elements may be.
     */
    @Expose
    public List<Object> relatedPlaces;

    @Expose
    public List<SenderInfo> senders;

    @Expose
    public List<String> myCars;

    @Expose
    public String locationTitle;

    /**
     * Null until set, since it has no initializer; otherwise one of the four Source constants.
     */
    @Expose
    public Source source;

    @Expose
    public String userData;

    @Expose
    public String transitStopId;

    @Expose
    public String attribution;

    @Override
    public boolean isCollectionMember() {
        return true;
    }

    @Override
    public boolean isIdSetBeforeRegister() {
        return false;
    }

    @Override
    public boolean isSoftDeletable() {
        return true;
    }

    /**
     * Builds the text by concatenation in a fixed order: the inherited id first, then deleted
     * ahead of the access lists, then every other declared field. Strings are wrapped in single
     * quotes and lists use List.toString, so a place with name "Home" and no readAccess prints
     * name='Home' and readAccess=null. A field added to the class shows up here only if it is
     * appended by hand.
     */
    @Override
    public String toString() {
        return "myCarPlace{"
                + "id="
                + id
                + ", deleted="
                + deleted
                + ", readAccess="
                + readAccess
                + ", writeAccess="
                + writeAccess
                + ", deleteAccess="
                + deleteAccess
                + ", name='"
                + name
                + '\''
                + ", favoritePlaceId='"
                + favoritePlaceId
                + '\''
                + ", placeId='"
                + placeId
                + '\''
                + ", location="
                + location
                + ", lastTimeUsed="
                + lastTimeUsed
                + ", previousOrigin="
                + previousOrigin
                + ", previousDestination="
                + previousDestination
                + ", avoid="
                + avoid
                + ", previousParking="
                + previousParking
                + ", previousFuel="
                + previousFuel
                + ", stoppedLocation="
                + stoppedLocation
                + ", proposedDestinationUser='"
                + proposedDestinationUser
                + '\''
                + ", proposedParkingSpotUser='"
                + proposedParkingSpotUser
                + '\''
                + ", categories="
                + categories
                + ", category='"
                + category
                + '\''
                + ", icon="
                + icon
                + ", contacts="
                + contacts
                + ", visitFrequency="
                + visitFrequency
                + ", arrivalTime="
                + arrivalTime
                + ", departureTime="
                + departureTime
                + ", meetingId='"
                + meetingId
                + '\''
                + ", relatedPlaces="
                + relatedPlaces
                + ", senders="
                + senders
                + ", myCars="
                + myCars
                + ", locationTitle='"
                + locationTitle
                + '\''
                + ", source="
                + source
                + ", userData='"
                + userData
                + '\''
                + ", transitStopId='"
                + transitStopId
                + '\''
                + ", attribution='"
                + attribution
                + '\''
                + '}';
    }
}
