package com.here.hereautomobilecompanion.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.TransitType;
import com.here.android.mpa.mapping.TransitAccessObject;
import com.here.android.mpa.mapping.TransitStopInfo;
import com.here.android.mpa.mapping.TransitStopObject;

/**
 * The public transport stop tapped on the map, handed to the station overlay as an argument. The
 * name may be missing; the overlay then looks the stop up by stopId.
 */
public class PTInfo implements Parcelable {

    public String name;
    public String stopId;
    /** The stop's transit type; UNKNOWN while the map data gives none. */
    public TransitType subtitle = TransitType.UNKNOWN;
    public double latitude;
    public double longitude;

    public PTInfo(TransitStopObject stopObject) {
        this(stopObject.getTransitStopInfo(), stopObject.getCoordinate());
    }

    /** An entrance of a stop: the entrance's position with its stop's name. */
    public PTInfo(TransitAccessObject accessObject) {
        this(accessObject.getTransitAccessInfo().getStopInfo(), accessObject.getCoordinate());
    }

    public PTInfo(TransitStopInfo stop, GeoCoordinate coordinate) {
        if (stop != null) {
            name = stop.getOfficialName();
            stopId = stop.getId();
        }
        if (coordinate != null) {
            latitude = coordinate.getLatitude();
            longitude = coordinate.getLongitude();
        }
    }

    public PTInfo(Parcel in) {
        name = in.readString();
        stopId = in.readString();
        subtitle = (TransitType) in.readSerializable();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(stopId);
        out.writeSerializable(subtitle);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PTInfo> CREATOR = new Creator<PTInfo>() {
        @Override
        public PTInfo createFromParcel(Parcel in) {
            return new PTInfo(in);
        }

        @Override
        public PTInfo[] newArray(int size) {
            return new PTInfo[size];
        }
    };
}
