/*
 * Shows route avoidance options as checkbox lists, one tab per transport mode, and applies
 * confirmed changes to the trip planner. onCreateDialog takes the per-mode RouteOptions from the
 * presenter's view and stores them in the presenter. It then syncs the presenter's item lists from
 * them and, for each available mode, creates an adapter and a tab; all tabs share one ListView,
 * and the tab listener swaps its adapter. Checkbox changes write straight into the presenter's
 * RouteOptions. Confirm gathers the three modes into a map for updateRouteOptions, which compares
 * them with the trip's current options and replans only when they differ, then dismisses.
 */
package app.guidance.route.model;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.appcompat.app.AlertDialog;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Futures;
import com.here.android.mpa.common.TransitType;
import com.here.android.mpa.routing.RouteOptions;
import com.here.hereautomobilecompanion.application.CompanionApp;
import com.here.hereautomobilecompanion.controller.route.TripPlannerEditor;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerModel;
import com.here.hereautomobilecompanion.ui.route.planner.TripPlannerPresenter;
import com.here.hereautomobilecompanion.widget.CCCheckBox;
import com.jaguar.routeplanner.R;

import app.map.RouteListUtils;
import app.map.RouteUtils;
import app.route.task.SetRouteOptionsFunction;
import ui.base.mvp.BaseMvpDialogFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteOptionsDialog extends BaseMvpDialogFragment implements RouteOptionsView {

    /**
     * The one list shown under every tab: each tab's content factory returns it, and a tab change
     * only swaps its adapter.
     */
    public ListView listView;
    public TabHost tabHost;
    //one adapter per transport mode: car, public transport and pedestrian
    public RouteOptionsAdapter carAdapter;
    /**
     * Each adapter stays null until its set method runs, which onCreateDialog does only for modes
     * with options; the transit one also needs public transport to be enabled.
     */
    public RouteOptionsAdapter transitAdapter;//public transport
    public RouteOptionsAdapter walkAdapter;
    /**
     * updateRouteOptions casts this to TripPlannerPresenter; while it is null, confirming only
     * closes the dialog and applies nothing.
     */
    public RouteOptionsListener listener;
    /**
     * Options per mode returned by getRouteOptions and read once, when the dialog is built.
     */
    public Map<RouteOptions.TransportMode, RouteOptions> routeOptions;

    public interface RouteOptionsListener {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.route_options_dialog_fragment, null);
        dialogBuilder.setView(dialogView);

        tabHost = (TabHost) dialogView.findViewById(R.id.route_options_tabhost);
        listView = (ListView) dialogView.findViewById(R.id.route_options_list);
        // A TabHost found through findViewById needs setup() before tabs are added, and the set
        // methods called below add tabs.
        tabHost.setup();
        RouteOptionsPresenter mPresenter = (RouteOptionsPresenter) presenter;
        Map<RouteOptions.TransportMode, RouteOptions> options = mPresenter.view.getRouteOptions();
        if (options != null) {
            RouteOptions carOptions = options.get(RouteOptions.TransportMode.CAR);
            RouteOptions transitOptions = options.get(RouteOptions.TransportMode.PUBLIC_TRANSPORT);
            RouteOptions walkOptions = options.get(RouteOptions.TransportMode.PEDESTRIAN);

            // Reset first so that a mode missing from the map ends up null in the presenter and
            // gets no tab; later checkbox edits go to the objects returned by copyOptionsForMode.
            mPresenter.carOptions = null;
            mPresenter.transitOptions = null;
            mPresenter.walkOptions = null;
            if(carOptions != null) {
                mPresenter.carOptions=RouteUtils.copyOptionsForMode(carOptions, RouteOptions.TransportMode.CAR);
            }
            if(transitOptions != null) {
                mPresenter.transitOptions= RouteUtils.copyOptionsForMode(transitOptions, RouteOptions.TransportMode.PUBLIC_TRANSPORT);
            }
            if(walkOptions != null) {
                mPresenter.walkOptions= RouteUtils.copyOptionsForMode(walkOptions, RouteOptions.TransportMode.PEDESTRIAN);
            }
        }

        // Tabs appear in call order: car, transit, walk. When public transport is disabled,
        // transitOptions keeps its value but gets no tab, and confirm still sends it.
        if (mPresenter.carOptions != null) {
            mPresenter.syncCarItems();
            mPresenter.view.setCarItems(mPresenter.carItems);
        }
        if (mPresenter.transitOptions != null && CompanionApp.isPublicTransportEnabled()) {
            mPresenter.syncTransitItems();
            mPresenter.view.setTransitItems(mPresenter.transitItems);
        }
        if (mPresenter.walkOptions != null) {
            mPresenter.syncWalkItems();
            mPresenter.view.setWalkItems(mPresenter.walkItems);
        }
        // The tab listener is attached only after this, so adding the tabs never triggers it and
        // the first tab's adapter has to be set here by hand; these checks follow the order in
        // which tabs were added, so the adapter matches the first tab.
        if (carAdapter != null) {
            listView.setAdapter(carAdapter);
        } else if (transitAdapter != null) {
            listView.setAdapter(transitAdapter);
        } else if (walkAdapter != null) {
            listView.setAdapter(walkAdapter);
        }

        tabHost.setOnTabChangedListener(tabChangeListener);
        AlertDialog dialog = dialogBuilder.create();
        // The confirm button is part of the custom layout and not an AlertDialog button, so the
        // dialog is not dismissed automatically and confirmClickListener closes it itself.
        dialogView.findViewById(R.id.positive_button).setOnClickListener(confirmClickListener);

        return dialog;
    }

    public View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RouteOptionsPresenter routeOptionsPresenter = (RouteOptionsPresenter) presenter;
            // All three modes go into the map even when their options are null, and
            // updateRouteOptions counts a mode as unchanged when both its current and new options
            // are null.
            HashMap<RouteOptions.TransportMode, RouteOptions> newOptions = new HashMap<>();
            newOptions.put(RouteOptions.TransportMode.CAR, routeOptionsPresenter.carOptions);
            newOptions.put(RouteOptions.TransportMode.PUBLIC_TRANSPORT, routeOptionsPresenter.transitOptions);
            newOptions.put(RouteOptions.TransportMode.PEDESTRIAN, routeOptionsPresenter.walkOptions);
            routeOptionsPresenter.view.updateRouteOptions(newOptions);
            routeOptionsPresenter.view.close();
        }
    };

    public TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            // The height is read before the swap and put back after it, so the list keeps the
            // height measured for the previous tab, for example six car rows, when a tab with
            // fewer rows is shown. An unknown tab id leaves the adapter as it was.
            int height = listView.getMeasuredHeight();
            switch (tabId) {
                case "CAR_TAB":
                    listView.setAdapter(carAdapter);
                    break;
                case "PT_TAB":
                    listView.setAdapter(transitAdapter);
                    break;
                case "WALK_TAB":
                    listView.setAdapter(walkAdapter);
                    break;
            }
            listView.getLayoutParams().height = height;
        }
    };

    /**
     * Every tab's content is the shared listView, so tabs differ only by their id and indicator.
     */
    public final void addTab(String tabId, View view) {
        final TabHost.TabSpec spec = tabHost.newTabSpec(tabId);
        spec.setIndicator(view);
        spec.setContent(new TabHost.TabContentFactory() {

            @Override
            public View createTabContent(String tag) {
                return listView;
            }
        });
        tabHost.addTab(spec);
    }

    public final ImageView createTabIndicator(int res) {
        // The root of this layout must be an ImageView, or the cast fails.
        ImageView indicatorView = (ImageView) getActivity().getLayoutInflater().inflate(R.layout.route_options_tab_header, null);
        indicatorView.setImageResource(res);
        return indicatorView;
    }

    @Override
    public BasePresenter createPresenter() {
        return new RouteOptionsPresenter();
    }

    @Override
    public Class<RouteOptionsPresenter> getPresenterClass() {
        return RouteOptionsPresenter.class;
    }

    @Override
    public boolean isActive2() {
        return isResumed();
    }

    @Override
    public void setCarItems(List<RouteOptionItem> items) {
        // Each call builds a new adapter and adds another tab, so onCreateDialog calls it once per
        // mode; updateCarItems only refreshes rows and leaves the tabs alone.
        this.carAdapter = new RouteOptionsAdapter(items);
        addTab("CAR_TAB", createTabIndicator(R.drawable.transport_mode_selector_car));
    }

    @Override
    public void updateCarItems(List<RouteOptionItem> items) {
        // Needs carAdapter to exist; the ferries handler calls this only when carOptions is
        // non-null, the same condition onCreateDialog checked before building the adapter.
        carAdapter.items = items;
        carAdapter.notifyDataSetChanged();
    }

    @Override
    public void setWalkItems(List<RouteOptionItem> items) {
        this.walkAdapter = new RouteOptionsAdapter(items);
        addTab("WALK_TAB", createTabIndicator(R.drawable.transport_mode_selector_walk));
    }

    @Override
    public void updateWalkItems(List<RouteOptionItem> items) {
        walkAdapter.items = items;
        walkAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTransitItems(List<RouteOptionItem> items) {
        this.transitAdapter = new RouteOptionsAdapter(items);
        addTab("PT_TAB", createTabIndicator(R.drawable.transport_mode_selector_pt));
    }

    @Override
    public void updateTransitItems(List<RouteOptionItem> items) {
        // The ferries handler guards this call with the same two conditions onCreateDialog used
        // before creating transitAdapter.
        transitAdapter.items = items;
        transitAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateRouteOptions(Map<RouteOptions.TransportMode, RouteOptions> newOptions) {
        if(listener != null) {
            TripPlannerPresenter tripPlannerPresenter = (TripPlannerPresenter) listener;
            // The current options are derived from the trip state's maneuvers, so the new options
            // are compared with the route as planned, not with the map the dialog was built from.
            Map<RouteOptions.TransportMode, RouteOptions> currentOptions =
                    RouteListUtils.toOptionsByMode(tripPlannerPresenter.model.tripState.maneuvers);
            RouteOptions currentCar = currentOptions.get(RouteOptions.TransportMode.CAR);
            RouteOptions currentTransit = currentOptions.get(RouteOptions.TransportMode.PUBLIC_TRANSPORT);
            RouteOptions currentWalk = currentOptions.get(RouteOptions.TransportMode.PEDESTRIAN);
            RouteOptions newCar = newOptions.get(RouteOptions.TransportMode.CAR);
            RouteOptions newTransit = newOptions.get(RouteOptions.TransportMode.PUBLIC_TRANSPORT);
            RouteOptions newWalk = newOptions.get(RouteOptions.TransportMode.PEDESTRIAN);
            // A mode counts as equal when both sides are null, or when both exist and every listed
            // flag matches; if only one side is null, the mode counts as changed. Example: toll
            // roads allowed now but unticked in the dialog makes the car test false, so unchanged
            // stays false and the route is planned again. Carpool is compared even though no row
            // edits it.
            boolean unchanged = false;
            if ((currentWalk != null && newWalk != null
                    ? currentWalk.areParksAllowed() == newWalk.areParksAllowed()
                    && currentWalk.areFerriesAllowed() == newWalk.areFerriesAllowed()
                    : currentWalk == null && newWalk == null) && (currentCar != null && newCar != null
                    ? currentCar.areHighwaysAllowed() == newCar.areHighwaysAllowed()
                    && currentCar.areFerriesAllowed() == newCar.areFerriesAllowed()
                    && currentCar.isCarpoolAllowed() == newCar.isCarpoolAllowed()
                    && currentCar.areCarShuttleTrainsAllowed() == newCar.areCarShuttleTrainsAllowed()
                    && currentCar.areTunnelsAllowed() == newCar.areTunnelsAllowed()
                    && currentCar.areDirtRoadsAllowed() == newCar.areDirtRoadsAllowed()
                    && currentCar.areTollRoadsAllowed() == newCar.areTollRoadsAllowed()
                    : currentCar == null && newCar == null)) {
                // Transit is compared only once walk and car already match; a transit option
                // present on only one side leaves unchanged false.
                if (currentTransit != null && newTransit != null) {
                    unchanged = currentTransit.isPublicTransportTypeAllowed(TransitType.BUS_PUBLIC)
                            == newTransit.isPublicTransportTypeAllowed(TransitType.BUS_PUBLIC)
                            && currentTransit.isPublicTransportTypeAllowed(TransitType.RAIL_METRO)
                            == newTransit.isPublicTransportTypeAllowed(TransitType.RAIL_METRO)
                            && currentTransit.isPublicTransportTypeAllowed(TransitType.RAIL_LIGHT)
                            == newTransit.isPublicTransportTypeAllowed(TransitType.RAIL_LIGHT)
                            && currentTransit.isPublicTransportTypeAllowed(TransitType.RAIL_REGIONAL)
                            == newTransit.isPublicTransportTypeAllowed(TransitType.RAIL_REGIONAL)
                            && currentTransit.areFerriesAllowed() == newTransit.areFerriesAllowed();
                } else if (currentTransit == null && newTransit == null) {
                    unchanged = true;
                }
            }
            // only plan the route again when the options differ from the current ones
            if (!unchanged) {
                TripPlannerModel model = tripPlannerPresenter.model;
                // Opens an edit, chains SetRouteOptionsFunction onto its chain on the direct
                // executor, commits, and hands the resulting route future to the trip planner
                // presenter to show.
                TripPlannerEditor.Editor builder = model.editor.beginEdit();
                SetRouteOptionsFunction setOptions = new SetRouteOptionsFunction(builder, newOptions);
                builder.chain = Futures.transformAsync(builder.chain, setOptions, MoreExecutors.directExecutor());
                tripPlannerPresenter.showRouteFuture(model.toRouteFuture(builder.commit()));
            }
        }
    }

    @Override
    public Map<RouteOptions.TransportMode, RouteOptions> getRouteOptions() {
        return this.routeOptions;
    }

    @Override
    public void close() {
        dismiss();
    }

    /**
     * Binds a list of RouteOptionItem rows to checkboxes; a tick updates the item and the matching
     * flag in the presenter's RouteOptions.
     */
    public class RouteOptionsAdapter extends BaseAdapter implements ListAdapter {

        public List<RouteOptionItem> items;

        public RouteOptionsAdapter(List<RouteOptionItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final RouteOptionItem item = items.get(position);

            ViewHolder holder;
            View view;

            // Rows are recycled: a new view keeps its checkbox in a ViewHolder tag, so a reused
            // view skips findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                view = getActivity().getLayoutInflater().inflate(R.layout.route_options_checkbox, parent, false);
                holder.checkBox = (CCCheckBox) view.findViewById(R.id.route_options_checkbox);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            final String label = getString(item.labelRes);
            holder.checkBox.setButtonDrawable(item.iconRes);
            // The old listener is removed before setChecked so that binding a recycled row does
            // not fire the listener of the item it showed before and write this row's value into
            // that item.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.checked);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    item.checked = isChecked;
                    RouteOptionsPresenter routeOptionsPresenter = (RouteOptionsPresenter) presenter;
                    // Every case except ferries uses one mode's options without a null check; such
                    // a row only exists in a tab that onCreateDialog built when those options were
                    // non-null.
                    switch (item.type) {
                        case TUNNELS:
                            routeOptionsPresenter.carOptions.setTunnelsAllowed(item.checked);
                            break;
                        case FERRIES:
                            // ferries apply to every transport mode
                            if (routeOptionsPresenter.carOptions != null) {
                                routeOptionsPresenter.carOptions.setFerriesAllowed(item.checked);
                                routeOptionsPresenter.syncCarItems();
                                routeOptionsPresenter.view.updateCarItems(routeOptionsPresenter.carItems);
                            }
                            // Each list is re-synced and refreshed under the same conditions that
                            // built its tab, so the ferry row agrees across tabs and no update
                            // call meets a null adapter.
                            if (routeOptionsPresenter.transitOptions != null && CompanionApp.isPublicTransportEnabled()) {
                                routeOptionsPresenter.transitOptions.setFerriesAllowed(item.checked);
                                routeOptionsPresenter.syncTransitItems();
                                routeOptionsPresenter.view.updateTransitItems(routeOptionsPresenter.transitItems);
                            }
                            if (routeOptionsPresenter.walkOptions != null) {
                                routeOptionsPresenter.walkOptions.setFerriesAllowed(item.checked);
                                routeOptionsPresenter.syncWalkItems();
                                routeOptionsPresenter.view.updateWalkItems(routeOptionsPresenter.walkItems);
                            }
                            break;
                        case UNPAVED_ROADS:
                            routeOptionsPresenter.carOptions.setDirtRoadsAllowed(item.checked);
                            break;
                        case MOTORWAYS:
                            routeOptionsPresenter.carOptions.setHighwaysAllowed(item.checked);
                            break;
                        case TOLL_ROADS:
                            routeOptionsPresenter.carOptions.setTollRoadsAllowed(item.checked);
                            break;
                        case MOTORAIL_TRAINS:
                            routeOptionsPresenter.carOptions.setCarShuttleTrainsAllowed(item.checked);
                            break;
                        case PT_BUSES:
                            routeOptionsPresenter.transitOptions.setPublicTransportTypeAllowed(TransitType.BUS_PUBLIC, item.checked);
                            break;
                        case PT_UNDERGROUND:
                            routeOptionsPresenter.transitOptions.setPublicTransportTypeAllowed(TransitType.RAIL_METRO, item.checked);
                            break;
                        case PT_TRAMS:
                            routeOptionsPresenter.transitOptions.setPublicTransportTypeAllowed(TransitType.RAIL_LIGHT, item.checked);
                            break;
                        case PT_TRAINS:
                            routeOptionsPresenter.transitOptions.setPublicTransportTypeAllowed(TransitType.RAIL_REGIONAL, item.checked);
                            break;
                        case PARKS:
                            routeOptionsPresenter.walkOptions.setParksAllowed(item.checked);
                            break;
                        // For any other type, only the item's own flag changes.
                        default:
                            break;
                    }
                }
            });

            // The label is set on every bind because a recycled view may have shown another
            // option.
            holder.checkBox.setText(label);
            return view;
        }

        public class ViewHolder {
            public CCCheckBox checkBox;
        }
    }
}
