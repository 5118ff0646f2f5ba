// Stand-in for the map SDK's Maneuver: one step of a calculated route, at a waypoint of the
// stand-in router's straight legs. The nested enums keep the SDK's order, as the app switches on
// their ordinals (ManeuverFormatter, RouteManeuverAdapter: Icon 43 START, 44 END).
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.RoadElement;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Maneuver {
    public enum Icon {
        UNDEFINED, GO_STRAIGHT, UTURN_RIGHT, UTURN_LEFT, KEEP_RIGHT, LIGHT_RIGHT, QUITE_RIGHT, HEAVY_RIGHT,
        KEEP_MIDDLE, KEEP_LEFT, LIGHT_LEFT, QUITE_LEFT, HEAVY_LEFT, ENTER_HIGHWAY_RIGHT_LANE,
        ENTER_HIGHWAY_LEFT_LANE, LEAVE_HIGHWAY_RIGHT_LANE, LEAVE_HIGHWAY_LEFT_LANE, HIGHWAY_KEEP_RIGHT,
        HIGHWAY_KEEP_LEFT, ROUNDABOUT_1, ROUNDABOUT_2, ROUNDABOUT_3, ROUNDABOUT_4, ROUNDABOUT_5,
        ROUNDABOUT_6, ROUNDABOUT_7, ROUNDABOUT_8, ROUNDABOUT_9, ROUNDABOUT_10, ROUNDABOUT_11,
        ROUNDABOUT_12, ROUNDABOUT_1_LH, ROUNDABOUT_2_LH, ROUNDABOUT_3_LH, ROUNDABOUT_4_LH,
        ROUNDABOUT_5_LH, ROUNDABOUT_6_LH, ROUNDABOUT_7_LH, ROUNDABOUT_8_LH, ROUNDABOUT_9_LH,
        ROUNDABOUT_10_LH, ROUNDABOUT_11_LH, ROUNDABOUT_12_LH, START, END
    }

    public enum Action {
        UNDEFINED, NO_ACTION, END, STOPOVER, JUNCTION, ROUNDABOUT, UTURN, ENTER_HIGHWAY_FROM_RIGHT,
        ENTER_HIGHWAY_FROM_LEFT, ENTER_HIGHWAY, LEAVE_HIGHWAY, CHANGE_HIGHWAY, CONTINUE_HIGHWAY, FERRY,
        PASS_JUNCTION, HEAD_TO, PASS_STATION, CHANGE_LINE
    }

    public enum Turn {
        UNDEFINED, NO_TURN, KEEP_MIDDLE, KEEP_RIGHT, LIGHT_RIGHT, QUITE_RIGHT, HEAVY_RIGHT, KEEP_LEFT,
        LIGHT_LEFT, QUITE_LEFT, HEAVY_LEFT, RETURN, ROUNDABOUT_1, ROUNDABOUT_2, ROUNDABOUT_3,
        ROUNDABOUT_4, ROUNDABOUT_5, ROUNDABOUT_6, ROUNDABOUT_7, ROUNDABOUT_8, ROUNDABOUT_9,
        ROUNDABOUT_10, ROUNDABOUT_11, ROUNDABOUT_12
    }

    public enum TrafficDirection { LEFT, RIGHT }

    final GeoCoordinate coordinate;
    final GeoBoundingBox boundingBox;
    final Icon icon;
    final Action action;
    final Turn turn;
    final RouteOptions.TransportMode transportMode;
    final int angle;
    final int distanceFromStart;
    final int distanceFromPrevious;
    final int distanceToNext;
    final Date startTime;
    /** Streets of the legs that end and start here; set by the stand-in Route. */
    String roadName;
    String nextRoadName;

    Maneuver(GeoCoordinate coordinate, GeoBoundingBox boundingBox, Icon icon, Action action, Turn turn,
             RouteOptions.TransportMode transportMode, int angle, int distanceFromStart,
             int distanceFromPrevious, int distanceToNext, Date startTime) {
        this.coordinate = coordinate;
        this.boundingBox = boundingBox;
        this.icon = icon;
        this.action = action;
        this.turn = turn;
        this.transportMode = transportMode;
        this.angle = angle;
        this.distanceFromStart = distanceFromStart;
        this.distanceFromPrevious = distanceFromPrevious;
        this.distanceToNext = distanceToNext;
        this.startTime = startTime;
    }

    public GeoCoordinate getCoordinate() { return coordinate; }
    public GeoBoundingBox getBoundingBox() { return boundingBox; }
    public Icon getIcon() { return icon; }
    public Action getAction() { return action; }
    public Turn getTurn() { return turn; }
    public RouteOptions.TransportMode getTransportMode() { return transportMode; }
    /** Heading of the leg that leaves this maneuver, in degrees from north. */
    public int getAngle() { return angle; }
    public int getMapOrientation() { return angle; }
    public int getDistanceFromStart() { return distanceFromStart; }
    public int getDistanceFromPreviousManeuver() { return distanceFromPrevious; }
    public int getDistanceToNextManeuver() { return distanceToNext; }
    public Date getStartTime() { return startTime; }
    public TrafficDirection getTrafficDirection() { return TrafficDirection.RIGHT; }

    /** A straight leg is named after the street of the data place nearest its end; it has no number. */
    public String getRoadName() { return roadName; }
    public String getRoadNumber() { return null; }
    public String getNextRoadName() { return nextRoadName; }
    public String getNextRoadNumber() { return null; }
    public Signpost getSignpost() { return null; }
    public List<RoadElement> getRoadElements() { return Collections.emptyList(); }
}
