/*
 * Takes a map traffic event object and stores its event and coordinate as a link of kind
 * TrafficIncident. getCoordinate2 then returns that stored position.
 */
package app.place.model;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.TrafficEvent;
import com.here.android.mpa.mapping.TrafficEventObject;

public class TrafficEventPlaceLink extends PlaceLinkBase {
    public final TrafficEvent trafficEvent;
    public final GeoCoordinate coordinate;

    /**
     * The event object must be non-null, since both values are read from it here.
     */
    public TrafficEventPlaceLink(TrafficEventObject trafficEventObject) {
        this.trafficEvent = trafficEventObject.getTrafficEvent();
        this.coordinate = trafficEventObject.getCoordinate();
        this.kind = Type2.TrafficIncident;
    }

    @Override
    public GeoCoordinate getCoordinate2() {
        return this.coordinate;
    }
}
