/*
 * Feeds an ExpandableListView with a trip overview: each group row is one route element showing
 * its destination, travel time and either distance or a transit change count, and each child row
 * is one maneuver of that element. The public lists groups, routes and maneuverLists are read in
 * parallel by group index, so they must be filled in matching order before the list view asks for
 * rows. Every group and child row is inflated fresh on each call, and progress-line pieces are
 * tinted when an element's status is not ACTIVE. Car-location icons drawn for car elements are
 * kept in carIconViews so setCarLocationEnabled can redraw them later without rebuilding the list.
 */
package app.route.trip;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.TransitManeuver;
import com.jaguar.routeplanner.R;

import app.map.RouteListUtils;
import app.map.RouteUtils;
import app.map.UiUtils;
import app.routing.transit.RouteElement;
import app.sender.model.ConnectionStatus;
import app.sender.model.Place2;
import app.util.ManeuverFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RouteManeuverAdapter extends BaseExpandableListAdapter {
    /**
     * Icons of end-of-group rows for car elements, each tagged with its group position;
     * getChildView keeps at most one entry per group, so setCarLocationEnabled touches only
     * current rows.
     */
    public final List<ImageView> carIconViews;
    /**
     * Route elements shown as groups; index i here pairs with routes.get(i) and
     * maneuverLists.get(i).
     */
    public List<RouteElement> groups;
    public List<Route> routes;
    public ExpandableListView expandableListView;
    /**
     * Compared against the destination place id on a group's last child; on a match that row's
     * icon becomes the car-location icon.
     */
    public String selectedRouteId;
    /**
     * Maneuvers per group; a null entry gives that group zero children.
     */
    public List<List<Maneuver>> maneuverLists;
    public Context context;
    public LayoutInflater inflater;
    public boolean carLocationEnabled;
    /**
     * Read once from a boolean resource; when true, first and last rows of a group let their icon
     * size itself with WRAP_CONTENT.
     */
    public final boolean fullSizeEdgeImages;

    public RouteManeuverAdapter(Context context) {
        carIconViews = new ArrayList<>();
        maneuverLists = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        fullSizeEdgeImages = resources.getBoolean(R.bool.show_full_size_edge_maneuver_images);
    }

    /**
     * Reads carLocationEnabled on every call, so the flag must be set before icons are refreshed.
     */
    public final int getCarLocationIcon() {
        return carLocationEnabled ? R.drawable.maneuver_icon_car_location : R.drawable.maneuver_icon_car_location_disabled;
    }

    @Override
    public RouteElement getGroup(int groupPosition) {
        // Returns null while groups is unset; otherwise List.get throws for a position outside the
        // list.
        return groups == null ? null : groups.get(groupPosition);
    }

    /**
     * Fills the single placeholder of the given string resource with the display name of the
     * element's destination, used for both the main route text and the via text.
     */
    public final String formatGroupText(RouteElement groupElement, int resourceId) {
        return context.getResources().getString(resourceId, UiUtils.placeName(context, groupElement.getDestination()));
    }

    /**
     * Stores the flag first because getCarLocationIcon reads it, then swaps the drawable on every
     * registered icon so already-shown rows update without rebinding.
     */
    public void setCarLocationEnabled(boolean enabled) {
        carLocationEnabled = enabled;
        for (final ImageView carIcon : carIconViews) {
            carIcon.setImageResource(getCarLocationIcon());
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this does no bounds check on groupPosition, so callers must
        // stay within maneuverLists.
        List<Maneuver> maneuverList = maneuverLists.get(groupPosition);
        return maneuverList == null ? null : maneuverList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id, unique while childPosition stays below 65536; e.g.
        // group 2, child 5 gives 2*65536+5 = 131077.
        return groupPosition * 0x10000 + childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The passed convertView is never reused; an outer wrapper is inflated each time and the
        // actual row is added into its trip_overview_maneuver container at the end.
        final View notificationView = inflater.inflate(R.layout.trip_overview_maneuver_list_view, parent, false);
        ViewGroup wrapperLayout = (ViewGroup) notificationView.findViewById(R.id.trip_overview_maneuver);
        GuidanceNotifications guidanceNotifications = new GuidanceNotifications();

        boolean firstInGroup = childPosition == 0;

        final Maneuver maneuver = (Maneuver) getChild(groupPosition, childPosition);

        // A maneuver whose icon is END marks the last row of a group, which drives the edge icon
        // choice, car-icon registration and the sizing below.
        boolean lastInGroup = maneuver.getIcon() == Maneuver.Icon.END;

        // Picks the end-of-group icon: the last group gets maneuver_icon_44, a car element in a
        // middle group gets the car-location icon, and other cases keep maneuver_icon_43. The icon
        // switch below can replace this value; only its 44 branch leaves it as set here.
        int backgroundResId = 0;
        if (lastInGroup) {
            boolean lastElement = groups.get(groupPosition).isCar();
            backgroundResId = R.drawable.maneuver_icon_43;
            if (groupPosition == 0 && !lastElement && groups.size() > 1) {
                backgroundResId = R.drawable.maneuver_icon_43;
            } else if (groupPosition == groups.size() - 1) {
                backgroundResId = R.drawable.maneuver_icon_44;
            } else if (lastElement) {
                backgroundResId = getCarLocationIcon();
            }
        }

        final List<Maneuver> maneuverList = maneuverLists.get(groupPosition);
        String maneuverDescription = null;
        String maneuverRoadLabel = null;
        Resources resources = context.getResources();
        String formattedDistance = null;
        // Tint applied to the icon; zero means no tint is set.
        int background = 0;
        String manueverTopLeftText = null;
        String manueverTopRightText = null;
        String manueverBottomLeftText = null;
        String manueverBottomRightText = null;
        int topLeftIcon = 0;
        int bottomLeftIcon = 0;

        // switch on raw Maneuver.Icon ordinals
        switch (maneuver.getIcon().ordinal()) {
            // Heading row: a "head to" sentence with the compass direction, the next road name,
            // the transport-mode icon tinted with the highlight colour, and the distance to the
            // next maneuver.
            case 43:
                maneuverDescription = resources.getString(R.string.directions_maneuver_head_to,
                        ManeuverFormatter.getDirectionName(resources, maneuver.getMapOrientation()));
                maneuverRoadLabel = maneuver.getNextRoadName();
                backgroundResId = GuidanceNotifications.transportIcon(maneuver.getTransportMode());
                background = resources.getColor(R.color.maneuver_icon_color_highlight);
                formattedDistance = RouteUtils.formatDistance(context, maneuver.getDistanceToNextManeuver());
                break;
            case 44:
                // Keeps backgroundResId from the end-of-group choice above and shows no distance,
                // so the distance view keeps its layout text.
                maneuverDescription = resources.getString(R.string.directions_maneuver_end);
                maneuverRoadLabel = maneuver.getRoadName();
                break;
            default:
                // Transit maneuvers are split by transport mode; modes other than pedestrian or
                // public transport clear the icon and leave all texts null, which hides the side
                // labels.
                if (maneuver instanceof TransitManeuver) {
                    TransitManeuver transitManeuver = (TransitManeuver) maneuver;
                    RouteOptions.TransportMode transportMode = maneuver.getTransportMode();
                    if (RouteOptions.TransportMode.PEDESTRIAN == transportMode) {
                        maneuverDescription = resources.getString(R.string.directions_maneuver_head_to,
                                ManeuverFormatter.getDirectionName(resources, maneuver.getMapOrientation()));
                        maneuverRoadLabel = maneuver.getNextRoadName();
                        backgroundResId = GuidanceNotifications.transportIcon(maneuver.getTransportMode());
                        background = resources.getColor(R.color.maneuver_icon_color_highlight);
                        formattedDistance = RouteUtils.formatDistance(context, maneuver.getDistanceToNextManeuver());
                    } else if (RouteOptions.TransportMode.PUBLIC_TRANSPORT == transportMode) {
                        // Maps the transit type ordinal to a vehicle drawable, grouping several
                        // ordinals onto one picture; ordinals above 13 fall back to
                        // maneuver_pt_default and a null type leaves no icon.
                        if (transitManeuver.getTransitType() != null) {
                            switch (transitManeuver.getTransitType().ordinal()) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    backgroundResId = R.drawable.maneuver_pt_bus;
                                    break;
                                case 4:
                                    backgroundResId = R.drawable.maneuver_pt_rail_metro;
                                    break;
                                case 5:
                                    backgroundResId = R.drawable.maneuver_pt_rail_light;
                                    break;
                                case 6:
                                case 7:
                                    backgroundResId = R.drawable.maneuver_pt_rail_regional;
                                    break;
                                case 8:
                                case 9:
                                    backgroundResId = R.drawable.maneuver_pt_train;
                                    break;
                                case 10:
                                    backgroundResId = R.drawable.maneuver_pt_monorail;
                                    break;
                                case 11:
                                    backgroundResId = R.drawable.maneuver_pt_aerial;
                                    break;
                                case 12:
                                    backgroundResId = R.drawable.maneuver_pt_inclined;
                                    break;
                                case 13:
                                    backgroundResId = R.drawable.maneuver_pt_water;
                                    break;
                                default:
                                    backgroundResId = R.drawable.maneuver_pt_default;
                                    break;
                            }
                        } else {
                            backgroundResId = 0;
                        }

                        // Tints the vehicle icon with the line's own colour only when one is
                        // given; a zero colour leaves the icon untinted.
                        if (transitManeuver.getPrimaryLineColor() != 0) {
                            background = transitManeuver.getPrimaryLineColor();
                        }

                        // Public transport rows fill the get-on and get-off labels with the
                        // departure and arrival stop names, and use the number of transit route
                        // elements as the stop count in place of a distance.
                        manueverTopLeftText = resources.getString(R.string.directions_maneuver_pt_get_on_here);
                        manueverBottomLeftText = resources.getString(R.string.directions_maneuver_pt_get_off_simplified);
                        maneuverDescription = resources.getString(R.string.directions_maneuver_pt_travel_start_simplified);
                        manueverTopRightText = transitManeuver.getDepartureStopName();
                        manueverBottomRightText = transitManeuver.getArrivalStopName();
                        maneuverRoadLabel = resources.getString(R.string.directions_maneuver_pt_travel_simplified, transitManeuver.getLineName(), transitManeuver.getTerminusStopName());
                        formattedDistance = resources.getString(R.string.directions_maneuver_pt_travel_stops, transitManeuver.getTransitRouteElements().size());

                        topLeftIcon = R.drawable.maneuver_get_on;
                        bottomLeftIcon = R.drawable.maneuver_get_off;
                    } else {
                        backgroundResId = 0;
                    }
                } else {
                    // Ordinary driving or walking maneuvers get their icon, instruction and road
                    // label from ManeuverFormatter; the road label also receives the whole group's
                    // maneuver list.
                    backgroundResId = ManeuverFormatter.getManeuverIcon(context, maneuver, false);
                    background = resources.getColor(R.color.maneuver_icon_color_highlight);
                    maneuverDescription = ManeuverFormatter.getManeuverInstruction(context, maneuver);
                    maneuverRoadLabel = ManeuverFormatter.getManeuverRoadLabel(context, maneuver, maneuverList);
                    formattedDistance = RouteUtils.formatDistance(context, maneuver.getDistanceToNextManeuver());
                }
                break;
        }

        // The row is inflated with the wrapper as parent only for layout params; it is attached
        // explicitly near the end of this method.
        convertView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.maneuver_list_row, wrapperLayout, false);

        ImageView maneuverIcon = (ImageView) convertView.findViewById(R.id.maneuvers_list_item_icon);
        ImageView topLeftManeuverIcon = (ImageView) convertView.findViewById(R.id.maneuvers_list_item_departure_icon);
        ImageView bottomleftManeuverIcon = (ImageView) convertView.findViewById(R.id.maneuvers_list_item_arrival_icon);
        TextView maneuverDescriptionTv = (TextView) convertView.findViewById(R.id.maneuvers_list_item_description);
        TextView maneuverRoadLabelTv = (TextView) convertView.findViewById(R.id.maneuvers_list_item_title);
        TextView maneuverDistanceTv = (TextView) convertView.findViewById(R.id.maneuvers_list_item_distance);
        TextView maneuverTimeTv = (TextView) convertView.findViewById(R.id.maneuvers_list_item_time);
        TextView manueverTopLeftTv = (TextView) convertView.findViewById(R.id.maneuvers_list_item_departure_maneuver);
        TextView manueverTopRightTv = (TextView) convertView.findViewById(R.id.maneuvers_list_item_departure_place);
        TextView manueverBottomLeftTv = (TextView) convertView.findViewById(R.id.maneuvers_list_item_arrival_maneuver);
        TextView manueverBottomRightTv = (TextView) convertView.findViewById(R.id.maneuvers_list_item_arrival_place);

        // Side labels come in pairs: a null left text hides both views of that pair, so right
        // texts are shown only for public transport rows.
        if (manueverTopLeftText != null) {
            manueverTopLeftTv.setText(manueverTopLeftText);
            manueverTopRightTv.setText(manueverTopRightText);
        } else {
            manueverTopLeftTv.setVisibility(View.GONE);
            manueverTopRightTv.setVisibility(View.GONE);
        }

        if (manueverBottomLeftText != null) {
            manueverBottomLeftTv.setText(manueverBottomLeftText);
            manueverBottomRightTv.setText(manueverBottomRightText);
        } else {
            manueverBottomLeftTv.setVisibility(View.GONE);
            manueverBottomRightTv.setVisibility(View.GONE);
        }

        if (bottomLeftIcon != 0) {
            bottomleftManeuverIcon.setImageResource(bottomLeftIcon);
        } else {
            bottomleftManeuverIcon.setVisibility(View.GONE);
        }

        if (topLeftIcon != 0) {
            topLeftManeuverIcon.setImageResource(topLeftIcon);
        } else {
            topLeftManeuverIcon.setVisibility(View.GONE);
        }

        maneuverDescriptionTv.setText(maneuverDescription);
        maneuverRoadLabelTv.setText(maneuverRoadLabel);

        // A zero resource id leaves the layout's default icon; the colour filter is only applied
        // over an icon set here.
        if (backgroundResId > 0) {
            maneuverIcon.setImageResource(backgroundResId);

            if (background != 0) {
                maneuverIcon.setColorFilter(background);
            }
        }

        // Null distance leaves the view's layout text unchanged instead of clearing it.
        if (formattedDistance != null) {
            maneuverDistanceTv.setText(resources.getString(R.string.guidance_maneuver_description, formattedDistance));
        }

        // Formats the start time as 24-hour HH:mm in the device's default time zone, e.g. 9:05 pm
        // becomes "21:05"; the time view is hidden again further down.
        String formattedTime = null;
        Date startTime = maneuver.getStartTime();
        if (startTime != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startTime);

            formattedTime = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }

        maneuverTimeTv.setText(formattedTime);

        final TextView indexTextView = (TextView) convertView.findViewById(R.id.maneuvers_list_item_index);
        // Same view id as the road label view, so this is the view filled above.
        final TextView titleTextView = (TextView) convertView.findViewById(R.id.maneuvers_list_item_title);

        ImageView directionSign = (ImageView) convertView.findViewById(R.id.maneuvers_list_item_icon);
        // Views are recreated on every bind, so an older icon tagged with this group is dropped
        // before the new one is registered; otherwise setCarLocationEnabled would keep updating
        // detached views.
        if (lastInGroup && groups.get(groupPosition).isCar()) {
            for (Iterator<ImageView> it = carIconViews.iterator(); it.hasNext(); ) {
                if (Integer.valueOf(groupPosition).equals(it.next().getTag(R.id.maneuvers_list_item_icon))) {
                    it.remove();
                }
            }
            directionSign.setTag(R.id.maneuvers_list_item_icon, groupPosition);
            carIconViews.add(directionSign);
        }

        // Edge rows drop fixed icon dimensions in favour of WRAP_CONTENT; the last row also loses
        // its top margin so its icon lines up with the row top.
        if (fullSizeEdgeImages && (firstInGroup || lastInGroup)) {
            RelativeLayout.LayoutParams directionSignLp = (RelativeLayout.LayoutParams) directionSign.getLayoutParams();
            directionSignLp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            directionSignLp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            if (lastInGroup) {
                directionSignLp.topMargin = 0;
            }
        }

        // The index is hidden on first and last children; other rows show the raw child position
        // with a dot, e.g. child 3 shows "3.".
        indexTextView.setVisibility(firstInGroup || isLastChild ? View.GONE : View.VISIBLE);
        indexTextView.setText(String.format("%d.", childPosition));

        ImageView progressIndicator = (ImageView) notificationView.findViewById(R.id.trip_overview_progress_indicator);
        ImageView progressLineBottomIndicator = (ImageView) notificationView.findViewById(R.id.trip_overview_progress_indicator_line_bottom);

        // Only the very last row of the whole list gets extra bottom padding, a single-line title
        // and the visible bottom progress line that closes the trip.
        if (groupPosition == getGroupCount() - 1 && childPosition == getChildrenCount(groupPosition) - 1) {
            progressIndicator.setPadding(0, 0, 0, (int) context.getResources().getDimension(R.dimen.route_progress_padding_bottom));
            titleTextView.setSingleLine();
            progressLineBottomIndicator.setVisibility(View.VISIBLE);
        }

        RouteElement currentRouteElement = getGroup(groupPosition);
        // Tints this row's progress marker grey when its group's element is not ACTIVE, matching
        // the group header tinting.
        if (currentRouteElement != null && currentRouteElement.getStatus() != ConnectionStatus.ACTIVE) {
            progressIndicator.setColorFilter(context.getResources().getColor(R.color.route_inactive));
        }

        // groupPosition is captured as a final value, so the tap collapses the group this row was
        // built for; nothing happens until expandableListView is set.
        progressIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandableListView != null) {
                    expandableListView.collapseGroup(groupPosition);
                }
            }
        });
        TextView timeTextView = (TextView) convertView.findViewById(R.id.maneuvers_list_item_time);
        timeTextView.setVisibility(View.GONE);

        // The last child of each group shows the divider; if its destination id matches
        // selectedRouteId, the icon is overridden with the car-location icon after every earlier
        // icon choice.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            final View dividerView = notificationView.findViewById(R.id.trip_overview_full_list_divider);
            dividerView.setVisibility(View.VISIBLE);
            if (currentRouteElement != null) {
                Place2 place = currentRouteElement.getDestination();
                if (!Strings.isNullOrEmpty(selectedRouteId) && selectedRouteId.equals(place.getId())) {
                    final ImageView locationIcon = (ImageView) convertView.findViewById(R.id.maneuvers_list_item_icon);
                    locationIcon.setImageResource(getCarLocationIcon());
                }
            }
        }
        // Attaching the row here is what makes it visible; the returned view is the outer wrapper,
        // not the row.
        wrapperLayout.addView(convertView);
        return notificationView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for positions beyond maneuverLists or for a null entry, so groups can be shown
        // before their maneuvers exist.
        return groupPosition < maneuverLists.size() ? maneuverLists.get(groupPosition) == null ? 0 : maneuverLists.get(groupPosition).size() : 0;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean selected, View convertView, ViewGroup parent) {
        // Inflated fresh on every call; the incoming convertView is ignored.
        convertView = inflater.inflate(R.layout.trip_overview_route_list_item, parent, false);

        RouteElement currentRouteElement = getGroup(groupPosition);
        // Requires routes to hold an entry for every group position.
        Route route = routes.get(groupPosition);
        RouteElement prevRouteElement = groupPosition < 1 ? null : getGroup(groupPosition - 1);

        boolean currentRouteElementActive = true;
        if (currentRouteElement != null && currentRouteElement.getStatus() != ConnectionStatus.ACTIVE) {
            currentRouteElementActive = false;
        }

        // The top line reflects the previous element and the bottom line the current one; for the
        // first group there is no previous element, so the top follows the current element's
        // state.
        boolean prevRouteElementActive = currentRouteElementActive;
        if (prevRouteElement != null) {
            prevRouteElementActive = prevRouteElement.getStatus() == ConnectionStatus.ACTIVE;
        }

        ImageView progressIndicatorLineTop = (ImageView) convertView.findViewById(R.id.trip_overview_progress_indicator_line_top);
        ImageView progressIndicatorOvalTop = (ImageView) convertView.findViewById(R.id.trip_overview_progress_indicator_oval_top);
        ImageView progressIndicatorLineBottom = (ImageView) convertView.findViewById(R.id.trip_overview_progress_indicator_line_bottom);
        ImageView progressIndicatorOvalBottom = (ImageView) convertView.findViewById(R.id.trip_overview_progress_indicator_oval_bottom);

        int inactiveColor = context.getResources().getColor(R.color.route_inactive);

        if (!prevRouteElementActive) {
            progressIndicatorLineTop.setColorFilter(inactiveColor);
            progressIndicatorOvalTop.setColorFilter(inactiveColor);
        }

        if (!currentRouteElementActive) {
            progressIndicatorLineBottom.setColorFilter(inactiveColor);
            progressIndicatorOvalBottom.setColorFilter(inactiveColor);
        }

        // The first group has nothing above it, so its top line is hidden but keeps its space.
        if (groupPosition == 0) {
            progressIndicatorLineTop.setVisibility(View.INVISIBLE);
        }

        // The second parameter is the framework's expanded flag, so the last group hides its
        // bottom line only while collapsed; when expanded, its child rows continue the line.
        if (groupPosition == getGroupCount() - 1 && !selected) {
            progressIndicatorLineBottom.setVisibility(View.INVISIBLE);
        }

        if (currentRouteElement != null) {
            TextView routeTextView = (TextView) convertView.findViewById(R.id.trip_overview_route_text);
            TextView routeVia = (TextView) convertView.findViewById(R.id.trip_overview_route_text_via);
            TextView routeInfo = (TextView) convertView.findViewById(R.id.trip_overview_header_top_info);

            // Without sections the via line is hidden; otherwise it names the destination of the
            // element returned by RouteListUtils.getFirstChild.
            if (currentRouteElement.getSections() == null || currentRouteElement.getSections().isEmpty()) {
                routeVia.setVisibility(View.GONE);
            } else {
                routeVia.setText(formatGroupText(RouteListUtils.getFirstChild(currentRouteElement), R.string.route_via));
            }

            // route info
            routeInfo.setText(RouteUtils.formatDurationSeconds(context, currentRouteElement.getTravelTime()));
            // The info line is built as duration, separator, then a mode-specific part; modes
            // outside the three cases add nothing after the separator and keep the route_to text.
            routeInfo.append("  |  ");

            // route text
            int textResId = R.string.route_to;
            switch (currentRouteElement.getTransportMode().ordinal()) {
                case 0:
                    textResId = R.string.drive_to;
                    routeInfo.append(RouteUtils.formatDistance(context, route.getLength()));
                    break;
                case 1:
                    textResId = R.string.walk_to;
                    routeInfo.append(RouteUtils.formatDistance(context, route.getLength()));
                    break;
                case 2:
                    textResId = R.string.transit_to;
                    Resources resources = context.getResources();
                    // Start value -1 is what gets formatted when the route or its maneuver list is
                    // null.
                    int changes = -1;

                    if (route != null) {
                        List<Maneuver> maneuvers = route.getManeuvers();
                        if (maneuvers != null) {
                            int passStationNum = 0;
                            int changeLineNum = 0;
                            for (Maneuver maneuver : maneuvers) {
                                Maneuver.Action action = maneuver.getAction();
                                if (action == Maneuver.Action.CHANGE_LINE) {
                                    changeLineNum++;
                                }
                                if (action == Maneuver.Action.PASS_STATION) {
                                    passStationNum++;
                                }
                            }
                            // CHANGE_LINE counts win; otherwise stations passed minus one is used.
                            // E.g. 0 line changes and 3 PASS_STATION maneuvers give 2, and a route
                            // with neither gives 0.
                            if (changeLineNum > 0) {
                                changes = changeLineNum;
                            } else if (passStationNum > 0) {
                                changes = passStationNum - 1;
                            } else {
                                changes = 0;
                            }

                        }
                    }
                    routeInfo.append(resources.getString(R.string.pt_num_changes, changes));
                    break;
            }

            routeTextView.setText(formatGroupText(currentRouteElement, textResId));
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from positions, so they can point at different items after the data lists
        // change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every maneuver row can be selected, including the first and last rows of each group.
        return true;
    }
}
