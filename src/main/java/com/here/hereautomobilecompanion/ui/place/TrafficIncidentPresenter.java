/*
 * Fills a traffic incident overlay from a HERE TrafficEvent. onCreate takes the incident from the
 * view, turns the event's short text into a header category, and shows the distance from the map
 * setup position, the event icon and the affected length. The street names are requested through
 * TrafficNameListener and TrafficMessagesListener, which both receive this presenter. The
 * constructor stores the injected model, and onCreate reads model.mapContext from it.
 */
package com.here.hereautomobilecompanion.ui.place;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.here.android.mpa.common.Image;
import com.here.android.mpa.mapping.TrafficEvent;
import com.here.hereautomobilecompanion.ui.base.OverlayBaseModel;
import com.here.hereautomobilecompanion.ui.base.OverlayBasePresenter;
import com.jaguar.routeplanner.R;

import app.map.RouteUtils;
import app.place.model.TrafficEventPlaceLink;
import app.place.overlay.TrafficIncidentView;
import app.place.overlay.TrafficMessagesListener;
import app.place.overlay.TrafficNameListener;
import app.util.StringUtils;

import javax.inject.Inject;

public class TrafficIncidentPresenter extends OverlayBasePresenter<TrafficIncidentView, OverlayBaseModel> {

    public TrafficEventPlaceLink incident;

    @Inject
    public TrafficIncidentPresenter(OverlayBaseModel model) {
        super();
        this.model = model;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On a fresh start the view's place is always taken; after a restore it replaces the kept
        // incident only when the view has one, so a restored presenter can keep its earlier
        // incident.
        if (savedInstanceState == null) {
            incident = view.getPlace();
        } else if (view.getPlace() != null) {
            incident = view.getPlace();
        }

        TrafficEvent trafficEvent = incident.trafficEvent;
        TrafficIncidentView v = view; 

        String shortText = trafficEvent.getShortText();

        // Starts from the "other" category, so a null, empty or unmatched short text keeps it; for
        // example "CLOSURE" selects the closure category, while "Closure" does not match because
        // the switch is case-sensitive.
        int category = R.string.traffic_incident_other_category;
        if (!StringUtils.isNullOrEmpty(shortText)) {
            switch (shortText) {
                case "ACCIDENT":
                    category = R.string.traffic_incident_accident_category;
                    break;
                case "CONGESTION":
                    category = R.string.traffic_incident_congestion_category;
                    break;
                case "FLOW":
                    category = R.string.traffic_incident_flow_category;
                    break;
                case "CLOSURE":
                    category = R.string.traffic_incident_closure_category;
                    break;
                case "ROADWORKS":
                    category = R.string.traffic_incident_roadworks_category;
                    break;
            }
        }
        v.setHeaderTitle(category);

        // The first affected street name is delivered to a TrafficNameListener that holds this
        // presenter, not returned here.
        trafficEvent.getFirstAffectedStreet(new TrafficNameListener(this));

        // Without a map setup there is no position to measure from, so the description is set to
        // an empty string.
        if (model.mapContext.mapSetup == null) {
            view.showDescription("");
        } else {
            int distance = trafficEvent.getDistanceTo(model.mapContext.mapSetup.getPosition());
            view.showDescription(view.getContext().getString(R.string.traffic_incident_distance_to_car, RouteUtils.formatDistance(view.getContext(), distance)));
        }

        Image image = trafficEvent.getIconOnRoute();
        // The icon is scaled to the width and height dimension resources, truncated to whole
        // pixels; when the event has no icon, null is passed to showIcon.
        Bitmap bmp = image != null ? image.getBitmap((int) view.getContext().getResources().getDimension(R.dimen.traffic_incident_icon_width),
                (int) view.getContext().getResources().getDimension(R.dimen.traffic_incident_icon_height)) : null;
        view.showIcon(bmp);
        view.showSubtitle(RouteUtils.formatDistance(view.getContext(), trafficEvent.getAffectedLength()));

        // The affected streets are handed to a TrafficMessagesListener holding this presenter.
        trafficEvent.getAffectedStreets(new TrafficMessagesListener(this));
    }
}
