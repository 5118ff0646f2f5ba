/*
 * Feeds an ExpandableListView one group row per place in a caller-owned list. When a route row is
 * expanded, it also supplies child rows for the route's later stops. rebuildRows turns each place
 * into a ListRow whose RowType picks the layout and view holder in getGroupView.
 * notifyDataSetChanged rebuilds the rows before refreshing, so edits to places appear on the next
 * notify. Selection is kept on each row and also as a set of place names, which lets it survive
 * rebuilds. toggleGroup flips a route row's type and tells the list view to collapse or expand,
 * which changes what getChildrenCount reports.
 */
package app.place.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.Sets;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.hereautomobilecompanion.widget.CCCheckBox;
import com.jaguar.routeplanner.R;

import app.search.PlaceCategory;
import app.sender.model.Place2;
import app.routing.transit.RouteBase;
import app.routing.transit.RouteElement;
import app.place.model.BasePlace;
import app.place.model.LocationPlaceLink;
import app.place.model.PlaceLinkBase;
import app.place.model.RoutePlace;
import app.map.RouteUtils;
import app.map.UiUtils;
import app.map.style.TransitStyles;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchListAdapter extends BaseExpandableListAdapter {
    
    /**
     * This outside listener is told about every checkbox change, after the adapter has updated its
     * own selection state.
     */
    public final CompoundButton.OnCheckedChangeListener checkedListener;
    public final Context context;
    /**
     * The list is held by reference, and the rows reflect it only as of the last rebuildRows.
     */
    public final List<PlaceLinkBase> places;
    public final ExpandableListView listView;

    /**
     * Ordinals double as view types for getGroupType, so each constant maps to one layout and one
     * holder class.
     */
    private enum RowType {
        PLACE,
        QUICK_ROUTE,
        ROUTE_COLLAPSED,
        ROUTE_EXPANDED;
    }

    /**
     * Holds the place a row was built from. For QUICK_ROUTE rows, quickRoute is what gets drawn
     * and what getPlace returns instead.
     */
    class ListRow {
        PlaceLinkBase place;
        PlaceLinkBase quickRoute;
        boolean selected;
        RowType type;
    }

    /**
     * Indexed by group position and rebuilt wholesale by rebuildRows.
     */
    public final List<ListRow> rows = new ArrayList();
    /**
     * Keyed by place name, so places sharing a name share one entry. Unnamed places never enter
     * the set.
     */
    public final Set<String> selectedNames = new HashSet();
    /**
     * While true, checkboxes show and expand buttons hide. setSelectionMode also folds expanded
     * routes.
     */
    public boolean selectionMode;

    /**
     * May be null or invalid, in which case place rows show no distance.
     */
    public GeoCoordinate currentLocation;

    public SearchListAdapter(Context context, ExpandableListView listView, List<PlaceLinkBase> places,
                             CompoundButton.OnCheckedChangeListener checkedListener) {
        this.context = context;
        this.listView = listView;
        this.places = places;
        this.checkedListener = checkedListener;

        // Rows must exist before the list view first asks for counts.
        rebuildRows();
    }

    /**
     * Does nothing when the adapter has no list view. Any row that is not expanded becomes
     * ROUTE_EXPANDED, so this is wired up only from route rows.
     */
    public static void toggleGroup(SearchListAdapter adapter, int position) {
        if (adapter.listView != null) {
            ListRow rowData = adapter.rows.get(position);

            if (rowData.type == RowType.ROUTE_EXPANDED) {
                rowData.type = RowType.ROUTE_COLLAPSED;
                adapter.listView.collapseGroup(position);
            } else {
                // ExpandableListView.expandGroup does nothing for a group it already marks
                // expanded, which can happen after rebuildRows resets the row type. Collapsing
                // first makes the expand below take effect and re-read the child count.
                adapter.listView.collapseGroup(position);
                rowData.type = RowType.ROUTE_EXPANDED;
                adapter.listView.expandGroup(position);
            }
        }
    }

    /**
     * The title is the route_to string filled with route.getPlace()'s name, or blank when that is
     * null. The address line is the destination of the first route element, or blank for a route
     * with no elements.
     */
    public final void bindRouteSummary(RowViewHolder holder, RoutePlace place) {
        RouteBase route = place.route;

        List<RouteElement> end = route.getElements();

        Place2 start = route.getPlace();
        Place2 finish = end.isEmpty() ? null : end.get(0).getDestination();

        holder.nameView.setText(start == null ? "" :
                context.getResources().getString(R.string.route_to, UiUtils.placeName(context, start)));

        holder.addressView.setText(finish != null ? UiUtils.placeName(context, finish) : "");
        holder.categoryIcon.setImageResource(R.drawable.route_search_result);
    }

    /**
     * The listener is replaced before setChecked. So when a recycled box flips state, only this
     * row's listener fires, updating the row and then checkedListener. If the state is already
     * equal, no callback runs.
     */
    public final void bindCheckBox(CheckBox checkBox, final ListRow row) {
        checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRowSelected(row, isChecked);
                checkedListener.onCheckedChanged(buttonView, isChecked);
            }
        });

        checkBox.setChecked(row.selected);
    }

    /**
     * Rows whose place name is null or empty are left unchanged, so they can't be selected, even
     * through selectAll.
     */
    public final void setRowSelected(ListRow row, boolean selected) {
        String name = row.place.name;

        if (Strings.isNullOrEmpty(name)) {
            return;
        }

        if (selected) {
            selectedNames.add(name);
        } else {
            selectedNames.remove(name);
        }

        row.selected = selected;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Group 2, child 3 gives 2*12+3 = 27. Ids are positional, matching hasStableIds returning
        // false.
        return groupPosition * 12 + childPosition;
    }

    /**
     * Builds the row for one later route stop. Only expanded route rows report children, so only
     * they reach here.
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ViewHolder holder;
        View root;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            root = inflater.inflate(R.layout.search_list_waypoint_row_template, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) root.findViewById(R.id.route_collapse_button);
            holder.waypointIcon = root.findViewById(R.id.waypoint_icon_waypoint);
            holder.destinationIcon = root.findViewById(R.id.waypoint_icon_destination);
            holder.name = (TextView) root.findViewById(R.id.search_list_waypoint_name);
            holder.divider = root.findViewById(R.id.list_divider);
            root.setTag(holder);
        } else {
            root = convertView;
            holder = (ViewHolder) root.getTag();
        }

        // The last child is the route's final stop, so it shows the destination marker, the
        // collapse button and the divider. Earlier stops show the waypoint marker instead.
        holder.icon.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        holder.waypointIcon.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        holder.destinationIcon.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        holder.divider.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        holder.name.setTextColor(context.getResources().getColor(isLastChild ? R.color.text_planner_waypoint_title_finish :
                                                                               R.color.text_planner_waypoint_title));
        // The listener is set on every bind, so a recycled view toggles its current group rather
        // than the one it was first built for.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleGroup(SearchListAdapter.this, groupPosition);
            }
        });

        RouteElement elem = getChild(groupPosition, childPosition);
        Place2 place = elem.getDestination();

        holder.name.setText(UiUtils.placeName(context, place));

        return root;
    }

    @Override
    public RouteElement getChild(int groupPosition, int childPosition) {
        // Element 0 feeds the group's address line, so children start at element 1. With four
        // elements, child 0 is element 1 and child 2 is element 3. Non-route rows yield null but
        // report no children.
        PlaceLinkBase place = rows.get(groupPosition).place;

        if (place instanceof RoutePlace) {
            return ((RoutePlace)place).route.getElements().get(childPosition + 1);
        } else {
            return null;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ListRow row = rows.get(groupPosition);
        
        if (row.type == RowType.ROUTE_EXPANDED && row.place instanceof RoutePlace) {
            // The same offset applies: four elements give three children, and an empty route gives
            // 0 rather than -1. Collapsed and non-route rows have no children.
            return Math.max(0, ((RoutePlace)row.place).route.getElements().size() - 1);
        } else {
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rows.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return rows.size();
    }
    
    @Override
    public int getGroupType(int groupPosition) {
        // Together with getGroupTypeCount, this makes the list reuse a convertView only for a row
        // of the same type, which the holder casts in getGroupView rely on.
        return rows.get(groupPosition).type.ordinal();
    }

    @Override
    public int getGroupTypeCount() {
        return RowType.values().length;
    }

    public PlaceLinkBase getPlace(int position) {
        ListRow row = rows.get(position);
        // Quick-route rows hand out the link built from the route's place, not the RoutePlace
        // itself.
        return row.type == RowType.QUICK_ROUTE ? row.quickRoute : row.place;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        RowType type = rows.get(groupPosition).type;

        if (type == RowType.ROUTE_COLLAPSED) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            CollapsedRouteViewHolder holder;

            ListRow data = rows.get(groupPosition);
            PlaceLinkBase route = data.place;
            View root;

            if (convertView == null) {
                root = inflater.inflate(R.layout.search_list_route_collapsed_row_template, parent, false);
                holder = new CollapsedRouteViewHolder();
                
                holder.nameView = (TextView) root.findViewById(R.id.search_list_item_name);
                holder.addressView = (TextView) root.findViewById(R.id.search_list_item_address);
                holder.subtitle = (TextView) root.findViewById(R.id.search_list_item_subaddress);
                holder.categoryIcon = (ImageView) root.findViewById(R.id.search_list_item_category);
                
                ImageView icon = (ImageView) root.findViewById(R.id.search_list_item_from_icon);
                ImageView icon2 = (ImageView) root.findViewById(R.id.search_list_item_dest_icon);
                holder.expandButton = (ImageView) root.findViewById(R.id.route_expand_button);
                holder.checkBox = (CCCheckBox) root.findViewById(R.id.search_list_item_select_box);

                root.setTag(holder);
            } else {
                root = convertView;
                holder = (CollapsedRouteViewHolder) root.getTag();
                // A recycled row may still carry a pending address binding from its previous
                // place. Cancelling it keeps that result out of the reused view, and the other two
                // branches do the same.
                Object tag = root.getTag(R.id.weak_textview_key);
                
                if (tag instanceof UiUtils.TextFutureBinding) {
                    ((UiUtils.TextFutureBinding) tag).cancel();
                }
            }

            bindCheckBox(holder.checkBox, data);
            // The expand button is hidden in selection mode, so routes stay collapsed while the
            // user is choosing.
            holder.expandButton.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
            
            // A new listener is made on each bind, carrying the current group position.
            holder.expandButton.setOnClickListener(new GroupToggleClickListener(this, groupPosition));
            bindRouteSummary(holder, (RoutePlace) route);

            // The subtitle repeats route.getPlace()'s name, or is blank when that is null.
            Place2 dest = ((RoutePlace)route).route.getPlace();

            holder.subtitle.setText(dest != null ? UiUtils.placeName(context, dest) : "");

            return root;

        } else if (type == RowType.ROUTE_EXPANDED) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ExpandedRouteViewHolder holder;

            ListRow data = rows.get(groupPosition);
            PlaceLinkBase route = data.place;
            View root;

            if (convertView == null) {
                root = inflater.inflate(R.layout.search_list_route_expanded_row_template, parent, false);
                holder = new ExpandedRouteViewHolder();
                holder.nameView = (TextView) root.findViewById(R.id.search_list_item_name);
                holder.addressView = (TextView) root.findViewById(R.id.search_list_item_address);
                holder.categoryIcon = (ImageView) root.findViewById(R.id.search_list_item_category);
                holder.originIcon = root.findViewById(R.id.waypoint_icon_origin);
                root.setTag(holder);
            } else {
                root = convertView;
                holder = (ExpandedRouteViewHolder) root.getTag();
                Object tag = root.getTag(R.id.weak_textview_key);
                
                if (tag instanceof UiUtils.TextFutureBinding) {
                    ((UiUtils.TextFutureBinding) tag).cancel();
                }
            }

            // Expanded rows show only the summary, and the stops come from getChildView.
            bindRouteSummary(holder, (RoutePlace)route);
            return root;

        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            PlaceViewHolder holder;

            ListRow data = rows.get(groupPosition);
            // Quick routes are drawn as a plain place row, using the link built for them in
            // rebuildRows.
            BasePlace place = (BasePlace) (data.type == RowType.PLACE ? data.place : data.quickRoute);
            View root;

            if (convertView == null) {
                root = inflater.inflate(R.layout.search_list_place_row_template, parent, false);
                holder = new PlaceViewHolder();
                holder.nameView = (TextView) root.findViewById(R.id.search_list_item_name);
                holder.addressView = (TextView) root.findViewById(R.id.search_list_item_address);
                holder.categoryIcon = (ImageView) root.findViewById(R.id.search_list_item_category);
                holder.distance = (TextView) root.findViewById(R.id.search_list_item_distance);
                holder.checkBox = (CCCheckBox) root.findViewById(R.id.search_list_item_select_box);
                root.setTag(holder);
            } else {
                root = convertView;
                holder = (PlaceViewHolder) root.getTag();
                Object tag = root.getTag(R.id.weak_textview_key);
                if (tag instanceof UiUtils.TextFutureBinding) {
                    ((UiUtils.TextFutureBinding) tag).cancel();
                }
            }

            bindCheckBox(holder.checkBox, data);
            holder.nameView.setText(UiUtils.locationName(context, place));

            // The address arrives asynchronously. The binding is stored on the row so that the
            // next reuse can cancel it.
            root.setTag(R.id.weak_textview_key,
                    UiUtils.bindTextFuture(holder.addressView, place.fetchAddress(), false));

            // A missing category becomes an empty id. An id that PlaceCategory doesn't know falls
            // back to the transit style icon for that id.
            String iconId = place.getCategory() == null ? "" : place.getCategory().id;
            PlaceCategory category = PlaceCategory.fromCode(iconId);
            
            if (category != null) {
                holder.categoryIcon.setImageResource(category.searchResultIcon);
            } else {
                holder.categoryIcon.setImageResource(TransitStyles.iconFor(iconId));
            }

            if (holder.distance != null) {
                String text = null;

                // The place is given the current location before userDistance is formatted.
                // Without a valid location the text is set to null, which clears a distance left
                // by a recycled row.
                if (currentLocation != null && currentLocation.isValid()) {
                    place.setCoordinate(currentLocation);
                    text = RouteUtils.formatDistance(context, place.userDistance);
                }

                holder.distance.setText(text);
            }

            return root;
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
    
    @Override
    public void notifyDataSetChanged() {
        rebuildRows();
        super.notifyDataSetChanged();
    }

    public final void rebuildRows() {
        rows.clear();

        // The selection is copied by name and then cleared. Names of places no longer in the list
        // drop out, and places that remain get their selection back.
        final Set<String> previouslySelected = Sets.newHashSet(selectedNames);
        selectedNames.clear();

        if (places != null) {
            // Collections2.transform returns a lazy view, and addAll walks it once, so apply runs
            // here for each place in list order.
            rows.addAll(Collections2.transform(places, new Function<PlaceLinkBase, ListRow>() {
                @Override
                public ListRow apply(PlaceLinkBase place) {
                    ListRow data = new ListRow();
                    data.place = place;
                    data.type = RowType.PLACE;

                    String name = place.name;

                    if (!Strings.isNullOrEmpty(name)) {
                        // This goes through setRowSelected so that selectedNames is refilled as
                        // the rows are made.
                        setRowSelected(data, previouslySelected.contains(name));
                    }

                    // Route places with a valid route become quick-route rows, and the others
                    // start collapsed. Non-route places stay PLACE.
                    if (place instanceof RoutePlace) {
                        RoutePlace routePlace = (RoutePlace) place;

                        if (routePlace.isRouteValid()) {
                            data.quickRoute = new LocationPlaceLink(routePlace.route.getPlace(), false);
                            data.type = RowType.QUICK_ROUTE;
                        } else {
                            data.type = RowType.ROUTE_COLLAPSED;
                        }
                    }

                    return data;
                }
            }));
        }
    }

    /**
     * Entering selection mode folds expanded route rows back to collapsed in the row data. Only
     * row types change here, and the list view is not told.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;

        if (selectionMode) {
            for (ListRow row : rows) {
                if (row.type == RowType.ROUTE_EXPANDED) {
                    row.type = RowType.ROUTE_COLLAPSED;
                }
            }
        }
    }

    /**
     * Applies to every row, with unnamed places skipped by setRowSelected. The checkboxes update
     * when views are next bound.
     */
    public void selectAll(boolean value) {
        for (ListRow row : rows) {
            setRowSelected(row, value);
        }
    }

    /**
     * These shared fields let bindRouteSummary fill both route holder types.
     */
    private static class RowViewHolder {
        TextView nameView;
        TextView addressView;
        ImageView categoryIcon;
    }

    private static class ExpandedRouteViewHolder extends RowViewHolder {
        View originIcon;
    }

    private static class CollapsedRouteViewHolder extends RowViewHolder {
        ImageView expandButton;
        TextView subtitle;
        CCCheckBox checkBox;
    }

    private static class PlaceViewHolder extends RowViewHolder {
        TextView distance;
        CCCheckBox checkBox;
    }
    
    /**
     * Holder for child rows, one per later route stop.
     */
    private static class ViewHolder {
        ImageView icon;
        View waypointIcon;
        View destinationIcon;
        TextView name;
        View divider;
    }

}
