/*
 * A map-options panel that inflates a layout with scheme radio buttons and traffic and
 * public-transport checkboxes, hooks listeners to them, and applies the matching settings to a Map
 * object. It implements the view half of a presenter contract. A new presenter is made each time
 * the view is attached to a window, and that presenter's back reference is cleared on detach. The
 * map field is not set in this class. It must be assigned before setMapScheme,
 * setTrafficInfoVisible or setTransitLayerMode run, because those methods use it directly.
 */
package com.here.hereautomobilecompanion.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapTransitLayer;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.jaguar.routeplanner.R;

import app.inject2.DaggerAppComponent;
import app.map.UiUtils;
import app.dialogs.DialogQueueManager;
import ui.mapoptions.MapOptionPresenter;
import ui.mapoptions.MapOptionView2;
import ui.mapoptions.MapOptionTouchListener;
import ui.mapoptions.MapSchemeRadioListener;
import ui.mapoptions.TrafficCheckListener;
import ui.mapoptions.TransitCheckListener;

import java.util.Objects;

import javax.inject.Inject;

public class MapOptionView extends RelativeLayout implements MapOptionView2
{
    /**
     * Dagger can use this constructor. It passes null attributes to the two-argument constructor,
     * which passes a defStyleAttr of 0 to the full constructor.
     */
    @Inject
    public MapOptionView(Context context) {
        this(context, null);
    }

    public RadioGroup schemeGroup;
    public CheckBox trafficCheckBox;
    public CheckBox publicTransportCheckBox;
    public RadioButton mapRadio;
    public RadioButton satelliteRadio;
    public RadioButton terrainRadio;
    public MapOptionPresenter presenter;
    /**
     * The three map-changing setters below use this field directly, so they throw if it is still
     * null.
     */
    public Map map;

    /**
     * Reports active only while the view is attached, which is the same period in which the
     * presenter holds a reference to this view.
     */
    @Override
    public boolean isActive2() {
        return isAttachedToWindow();
    }

    @Override
    public void showTrafficUnavailable() {
        // The context is cast to Activity, so the view must be inflated from an Activity context
        // or this throws ClassCastException. The dialog is queued at medium priority instead of
        // being shown at once.
        AlertDialog offlineDialog = UiUtils.showOfflineDialog((Activity) MapOptionView.this.getContext(), getResources().getString(R.string.enable_traffic_fail_offline_title), getResources().getString(R.string.enable_traffic_fail_offline_description));
        DialogQueueManager.Holder.INSTANCE.show(offlineDialog, DialogQueueManager.DialogPriority.PRIORITY_MEDIUM, null, null);

    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh presenter is built on every attach, so nothing from an earlier attach carries
        // over.
        presenter = new MapOptionPresenter();
        presenter.view = MapOptionView.this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detach only follows attach, so presenter is non-null here. Clearing the back reference
        // stops the presenter from calling into a detached view.
        presenter.view = null;
    }

    @Override
    public void setMapScheme(final String location)
    {
        // If the map engine is not initialized, the request is dropped without any error.
        if (MapEngine.isInitialized()) {
            map.setMapScheme(location);
        }
    }

    @Override
    public void setPtCheckboxChecked(boolean checked)
    {
        publicTransportCheckBox.setChecked(checked);
    }

    @Override
    public void setPtCheckboxVisible(boolean visible)
    {
        // INVISIBLE, unlike GONE, keeps the checkbox's space in the layout, so the panel does not
        // shift when it is hidden.
        publicTransportCheckBox.setVisibility((visible)
                ? View.VISIBLE
                : View.INVISIBLE);
    }

    @Override
    public void setSelectedScheme(MapOptionPresenter.MapScheme scheme) {
        // Clearing first means at most one radio ends up checked. The switch relies on the enum's
        // declaration order: ordinal 0 is map, 1 is satellite and 2 is terrain. Any other ordinal
        // leaves nothing checked. Both clearCheck and setChecked notify the group's change
        // listener set in the constructor.
        schemeGroup.clearCheck();

        switch (scheme.ordinal()) {
            case 0:
                mapRadio.setChecked(true);
                break;
            case 1:
                satelliteRadio.setChecked(true);
                break;
            case 2:
                terrainRadio.setChecked(true);
                break;
        }
    }

    @Override
    public void setTrafficCheckboxChecked(boolean checked)
    {
        trafficCheckBox.setChecked(checked);
    }

    @Override
    public void setTrafficInfoVisible(boolean visible)
    {
        map.setTrafficInfoVisible(visible);
    }

    @Override
    public void setTransitLayerMode(boolean transitLayerMode)
    {
        // true shows every transit element; false shows only stops and accesses.
        map.getMapTransitLayer().setMode(transitLayerMode
                ? MapTransitLayer.Mode.EVERYTHING
                : MapTransitLayer.Mode.STOPS_AND_ACCESSES);
    }

    public MapOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapOptionView(final Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Skipped in the layout editor preview. Elsewhere, the application must be a CompanionApp
        // whose component is a DaggerAppComponent, and a null component fails here with
        // NullPointerException.
        if (!isInEditMode())
        {
            Objects.requireNonNull((DaggerAppComponent) ((CompanionApp) getContext().getApplicationContext()).component);
        }

        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the children to this layout, so mapOptionView is
        // this view and the lookups below search its children.
        final View mapOptionView = inflater.inflate(R.layout.car_map_option, this);

        schemeGroup = (RadioGroup)mapOptionView.findViewById(R.id.car_map_scheme_group);
        trafficCheckBox = (CheckBox)mapOptionView.findViewById(R.id.car_map_option_traffic);
        publicTransportCheckBox = (CheckBox)mapOptionView.findViewById(R.id.car_map_option_public_transport);
        mapRadio = (RadioButton)mapOptionView.findViewById(R.id.car_map_scheme_map);
        satelliteRadio = (RadioButton)mapOptionView.findViewById(R.id.car_map_scheme_satellite);
        terrainRadio = (RadioButton)mapOptionView.findViewById(R.id.car_map_scheme_terrain);


        // The touch listener covers the whole panel, not only its controls.
        mapOptionView.setOnTouchListener(new MapOptionTouchListener(MapOptionView.this));

        // Each listener is handed this view so it can route changes back through the same object.
        schemeGroup.setOnCheckedChangeListener(new MapSchemeRadioListener(MapOptionView.this));
        trafficCheckBox.setOnCheckedChangeListener(new TrafficCheckListener(MapOptionView.this));
        publicTransportCheckBox.setOnCheckedChangeListener(new TransitCheckListener(MapOptionView.this));
    }

}
