// Stand-in for the map SDK's RoadElement: a road stretch with its name, number and attributes.
package com.here.android.mpa.common;

import java.util.EnumSet;

public class RoadElement {
    public enum Attribute {
        DIR_FORWARD,
        DIR_BACKWARD,
        DIRT_ROAD,
        TOLLROAD,
        HIGHWAY,
        TUNNEL,
        FERRY,
        CAR_SHUTTLE_TRAIN,
        CARPOOL,
        PARK
    }

    private final String roadName;
    private final String routeName;
    private final EnumSet<Attribute> attributes;

    public RoadElement(String roadName, String routeName, EnumSet<Attribute> attributes) {
        this.roadName = roadName;
        this.routeName = routeName;
        this.attributes = attributes;
    }

    public String getRoadName() { return roadName; }
    public String getRouteName() { return routeName; }
    public EnumSet<Attribute> getAttributes() { return attributes; }
}
