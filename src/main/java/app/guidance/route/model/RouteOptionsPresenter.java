/*
 * Holds the state behind the route options dialog: one fixed list of checkbox items for each
 * transport mode, and the RouteOptions object that each list edits. The dialog assigns carOptions,
 * transitOptions and walkOptions, then calls the matching sync method, which writes each option
 * flag into the items' checked fields before that mode's list is built. Later checkbox changes
 * write back into the same RouteOptions objects. The item lists are created once per presenter and
 * reused, so syncing changes the very items the adapters display.
 */
package app.guidance.route.model;

import com.here.android.mpa.common.TransitType;
import com.here.android.mpa.routing.RouteOptions;
import com.here.hereautomobilecompanion.ui.base.BasePresenter;
import com.jaguar.routeplanner.R;

import app.sender.model.RouteOptions2.RouteOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//implement the logical of change route options
public class RouteOptionsPresenter extends BasePresenter<RouteOptionsView> {
    /**
     * Car rows in display order; each type here has a case both in syncCarItems and in the
     * dialog's checkbox handler. FERRIES appears in all three lists as separate objects, so the
     * ferry handler re-syncs every list to keep them agreeing.
     */
    public List<RouteOptionItem> carItems = new ArrayList<>(Arrays.asList(
            new RouteOptionItem(RouteOption.TUNNELS, R.string.route_option_tunnels, R.drawable.check_button_tunnel),
            new RouteOptionItem(RouteOption.FERRIES, R.string.route_option_ferries, R.drawable.check_button_ferry),
            new RouteOptionItem(RouteOption.UNPAVED_ROADS, R.string.route_option_unpaved_roads, R.drawable.check_button_dirtroad),
            new RouteOptionItem(RouteOption.MOTORWAYS, R.string.route_option_highways, R.drawable.check_button_highway),
            new RouteOptionItem(RouteOption.TOLL_ROADS, R.string.route_option_toll_roads, R.drawable.check_button_toll),
            new RouteOptionItem(RouteOption.MOTORAIL_TRAINS, R.string.route_option_motorail_train, R.drawable.check_button_motorail_train)));

    public List<RouteOptionItem> transitItems = new ArrayList<>(Arrays.asList(
            new RouteOptionItem(RouteOption.FERRIES, R.string.route_option_ferries, R.drawable.check_button_ferry),
            new RouteOptionItem(RouteOption.PT_BUSES, R.string.route_option_buses, R.drawable.check_button_bus),
            new RouteOptionItem(RouteOption.PT_UNDERGROUND, R.string.route_option_subways, R.drawable.check_button_subway),
            new RouteOptionItem(RouteOption.PT_TRAMS, R.string.route_option_trams, R.drawable.check_button_streetcar),
            new RouteOptionItem(RouteOption.PT_TRAINS, R.string.route_option_trains, R.drawable.check_button_train)));

    public List<RouteOptionItem> walkItems = new ArrayList<>(Arrays.asList(
            new RouteOptionItem(RouteOption.FERRIES, R.string.route_option_ferries, R.drawable.check_button_ferry),
            new RouteOptionItem(RouteOption.PARKS, R.string.route_option_parks, R.drawable.check_button_park)
    ));

    /**
     * Each is null when its mode has no options; the sync methods read them without a null check,
     * so a sync method may run only after its field is set.
     */
    public RouteOptions carOptions;
    public RouteOptions transitOptions;
    public RouteOptions walkOptions;

    public RouteOptionsPresenter() {
    }

    /**
     * Sets each car item's checked flag from the matching getter; for example, areTollRoadsAllowed
     * returning false unticks the TOLL_ROADS row. Types with no case keep their flag.
     */
    public final void syncCarItems() {
        for (RouteOptionItem item : carItems) {
            switch (item.type) {
                case TUNNELS:
                    item.checked = carOptions.areTunnelsAllowed();
                    break;
                case FERRIES:
                    item.checked = carOptions.areFerriesAllowed();
                    break;
                case UNPAVED_ROADS:
                    item.checked = carOptions.areDirtRoadsAllowed();
                    break;
                case MOTORWAYS:
                    item.checked = carOptions.areHighwaysAllowed();
                    break;
                case TOLL_ROADS:
                    item.checked = carOptions.areTollRoadsAllowed();
                    break;
                case MOTORAIL_TRAINS:
                    item.checked = carOptions.areCarShuttleTrainsAllowed();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Transit rows map to TransitType values: PT_BUSES to BUS_PUBLIC, PT_UNDERGROUND to
     * RAIL_METRO, PT_TRAMS to RAIL_LIGHT and PT_TRAINS to RAIL_REGIONAL, plus the ferries flag
     * this mode shares with the others.
     */
    public final void syncTransitItems() {
        for (RouteOptionItem item : transitItems) {
            switch (item.type) {
                case FERRIES:
                    item.checked = transitOptions.areFerriesAllowed();
                    break;
                case PT_BUSES:
                    item.checked = transitOptions.isPublicTransportTypeAllowed(TransitType.BUS_PUBLIC);
                    break;
                case PT_UNDERGROUND:
                    item.checked = transitOptions.isPublicTransportTypeAllowed(TransitType.RAIL_METRO);
                    break;
                case PT_TRAMS:
                    item.checked = transitOptions.isPublicTransportTypeAllowed(TransitType.RAIL_LIGHT);
                    break;
                case PT_TRAINS:
                    item.checked = transitOptions.isPublicTransportTypeAllowed(TransitType.RAIL_REGIONAL);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Walk rows carry only the ferries and parks flags; any other type keeps its current value.
     */
    public final void syncWalkItems() {
        for (RouteOptionItem item : walkItems) {
            switch (item.type) {
                case FERRIES:
                    item.checked = walkOptions.areFerriesAllowed();
                    break;
                case PARKS:
                    item.checked = walkOptions.areParksAllowed();
                    break;
                default:
                    break;
            }
        }
    }

}
