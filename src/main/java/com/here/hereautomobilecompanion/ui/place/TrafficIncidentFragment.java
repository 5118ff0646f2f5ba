/*
 * Shows one traffic incident as a page in the sliding overlay panel, acting as the MVP view for
 * TrafficIncidentPresenter. createPresenter obtains the presenter from the injected Lazy. The
 * presenter reads the incident through getPlace and pushes the icon and texts back through the
 * TrafficIncidentView methods, each of which fills one TextView or the ImageView. Of the panel
 * host calls, only setPanelClickListener stores anything, and it must come before onCreateView
 * because the header is bound only there.
 */
package com.here.hereautomobilecompanion.ui.place;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.hereautomobilecompanion.ui.common.OverlayBaseFragment;
import com.jaguar.routeplanner.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.place.model.TrafficEventPlaceLink;
import ui.base.mvp.BaseMvpFragment;
import app.planner.panel.OverlayPagerAdapter;
import app.place.overlay.TrafficIncidentView;
import ui.mapoptions.OptionCallback;

import dagger.Lazy;

import javax.inject.Inject;

public class TrafficIncidentFragment extends BaseMvpFragment
        implements TrafficIncidentView, SlidingUpPanelLayout.PanelSlideListener, OverlayPagerAdapter.PanelPageHost {

    @Inject
    public Lazy<TrafficIncidentPresenter> presenterInjection;

    public TextView titleView;
    public TextView descriptionView;
    public TextView lengthView;
    public TextView affectedStreetsView;
    public TextView distanceView;
    public ImageView iconView;
    public View.OnClickListener headerClickListener;

    /**
     * getPlace returns whatever is stored in this public field, which is null unless someone has
     * set it.
     */
    public TrafficEventPlaceLink place;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_traffic_incident, container, false);
        titleView = view.findViewById(R.id.traffic_incident_title);
        descriptionView = view.findViewById(R.id.traffic_incident_description);
        lengthView = view.findViewById(R.id.traffic_incident_length_value);
        distanceView = view.findViewById(R.id.traffic_incident_distance);
        affectedStreetsView = view.findViewById(R.id.traffic_incident_affected_streets_value);
        iconView = view.findViewById(R.id.traffic_incident_icon);

        View header = view.findViewById(R.id.traffic_incident_header);
        // The listener is read once, when the view is built. A later setPanelClickListener call
        // changes the field but does not rebind the header.
        header.setOnClickListener(headerClickListener);
        return view;
    }

    @Override
    public void setPanelListener(OptionCallback listener) {
        // nothing to do
    }

    @Override
    public void setPanelClickListener(View.OnClickListener listener) {
        headerClickListener = listener;
    }

    @Override
    public void onPageShown() {
        // nothing to do
    }

    @Override
    public void resetState() {
        // nothing to do
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState newState) {
        // Only the drag handle reacts to panel state changes. This page has no sort group or list
        // to reset.
        OverlayBaseFragment.updateDragHandle(getView(), newState, R.id.drag_handle);
    }

    @Override
    public BasePresenter createPresenter() {
        // Dagger's Lazy creates the presenter on the first get and returns that same instance on
        // later calls.
        return presenterInjection.get();
    }

    @Override
    public void showIcon(Bitmap icon) {
        iconView.setImageBitmap(icon);
    }

    @Override
    public void setHeaderTitle(int resId) {
        titleView.setText(resId);
    }

    @Override
    public void showDescription(String description) {
        distanceView.setText(description);
    }

    @Override
    public Class<TrafficIncidentPresenter> getPresenterClass() {
        // This tells the MVP base which presenter type belongs to this view, matching the type
        // supplied by createPresenter.
        return TrafficIncidentPresenter.class;
    }

    @Override
    public void showSubtitle(String subtitle) {
        lengthView.setText(subtitle);
    }

    @Override
    public void showTrafficName(String name) {
        descriptionView.setText(name);
    }

    @Override
    public TrafficEventPlaceLink getPlace() {
        return place;
    }

    @Override
    public void showMessages(String messages) {
        affectedStreetsView.setText(messages);
    }
}
