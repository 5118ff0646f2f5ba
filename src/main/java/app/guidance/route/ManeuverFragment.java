/*
 * Shows one guidance maneuver as a styled card row. When a routeStep is set, onStart turns its
 * maneuver and the maneuvers after it into a RouteSummary kept in card. It then drops any earlier
 * row from its parent and calls bindCard, which inflates a fresh row into the
 * route_maneuver_header container. The card and highlighted flag are saved to the instance state
 * and restored in onViewStateRestored, before onStart, so the card can be bound again after
 * recreation without a routeStep. Row clicks pass the card's coordinate to a ManeuverListener
 * taken from the host activity.
 */
package app.guidance.route;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.TransitManeuver;
import com.jaguar.routeplanner.R;

import java.util.ArrayList;
import java.util.List;

import app.place.model.BasePlace;
import app.place.model.ManeuverPlaceLink;
import app.planner.panel.OverlayPagerAdapter;
import app.route.trip.GuidanceNotifications;
import app.route.trip.RouteSummary;
import ui.base.mvp.BasePresenterFragment;
import ui.mapoptions.OptionCallback;
import app.util.ManeuverFormatter;

public class ManeuverFragment extends BasePresenterFragment implements OverlayPagerAdapter.PanelPageHost
{
    // data members
    public RouteSummary card;
    /**
     * Chooses the enabled colors in bindCard and the highlight icon color when onStart builds the
     * card.
     */
    public boolean highlighted = false;
    public View maneuverView;
    /**
     * Source of the card in onStart; while it is null, onStart binds whatever card already holds.
     */
    public ManeuverPlaceLink routeStep;
    /**
     * Stays null unless set from outside or by onAttach; while null, row clicks do nothing.
     */
    public ManeuverListener listener;


    // inner interfaces
    public interface ManeuverListener
    {
        void onManeuverClicked(GeoCoordinate coord);
    }


    // methods
    public void bindCard(final View parentView)
    {
        // parentView must contain route_maneuver_header. The row is inflated without attaching and
        // is only added to it after styling is applied.
        ViewGroup row = parentView.findViewById(R.id.route_maneuver_header);
        new GuidanceNotifications();

        Context context = getActivity();
        Resources resources = context.getResources();

        View rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.guidance_maneuver_row, row, false);

        ImageView icon = rowView.findViewById(R.id.maneuvers_list_item_icon);
        TextView title = rowView.findViewById(R.id.maneuvers_list_item_title);
        TextView desc  = rowView.findViewById(R.id.maneuvers_list_item_extradescription);

        String distance = card.roadName;
        // The road-name text is set only when card.roadName is non-null; otherwise the layout's
        // default text stays.
        if (distance != null && rowView.getContext() != null && rowView.getContext().getResources() != null)
        {
            TextView roadNameView = rowView.findViewById(R.id.maneuvers_list_item_description);
            if (roadNameView != null)
            {
                roadNameView.setText(distance);
            }
        }

        GuidanceNotifications.showDistance(context, rowView, card.duration);

        title.setText(card.direction);

        // The extra line is shown only when the instruction is non-empty and the
        // show_extended_guidance_card flag is true; otherwise its visibility is left as the layout
        // sets it.
        if (!Strings.isNullOrEmpty(card.instruction) && context.getResources().getBoolean(R.bool.show_extended_guidance_card))
        {
            desc.setVisibility(View.VISIBLE);
            desc.setText(resources.getString(R.string.guidance_maneuver_toward, card.instruction));
        }

        // card.index is used as a drawable resource id, so 0 or less keeps the layout's image. A
        // startOffset of 0 means no tint, and any other value is applied as a color filter.
        if (card.index > 0)
        {
            icon.setImageResource(card.index);

            if (card.startOffset != 0)
            {
                icon.setColorFilter(card.startOffset);
            }
        }

        // maneuverView is the same row just filled in, so these lookups return the same views, and
        // desc points at the same view again.
        maneuverView = rowView;
        TextView roadName = maneuverView.findViewById(R.id.maneuvers_list_item_description);
        TextView textview = maneuverView.findViewById(R.id.maneuvers_list_item_title);
        desc  = maneuverView.findViewById(R.id.maneuvers_list_item_extradescription);
        TextView distanceLetters = maneuverView.findViewById(R.id.maneuvers_list_item_distance);

        // apply styling to list items
        resources = getResources();
        // set colors for DISABLED route maneuvers
        int textColor = resources.getColor(R.color.text_guidance_title_disabled);
        int subtitleColor = resources.getColor(R.color.text_guidance_subtitle_disabled);
        int bgDrawable = resources.getColor(R.color.bg_guidance_card_inactive);

        // The disabled colors are the defaults; a highlighted card overwrites all three.
        if (highlighted)
        {
            // overwrite colors for the highlighted route maneuver
            textColor = resources.getColor(R.color.text_guidance_title_enabled);
            subtitleColor = resources.getColor(R.color.text_guidance_subtitle_enabled);
            bgDrawable = resources.getColor(R.color.bg_guidance_card_active);
        }

        textview.setTextColor(textColor);
        roadName.setTextColor(subtitleColor);
        desc.setTextColor(subtitleColor);
        distanceLetters.setTextColor(subtitleColor);
        // The background goes on the container, not on the inflated row.
        row.setBackgroundColor(bgDrawable);

        // add view to parent
        row.addView(maneuverView);

        // The listener sits on the container and replaces the one from any earlier bind. It reads
        // card when the click happens, so it always reports the most recently built card's
        // position.
        row.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    GeoCoordinate coord = new GeoCoordinate(card.latitude, card.longitude);

                    listener.onManeuverClicked(coord);
                }
            }
        });
    }


    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // A host that does not implement ManeuverListener leaves the field unchanged.
        if (activity instanceof ManeuverListener)
        {
            listener = (ManeuverListener) activity;
        }
    }


    @Override
    public void onPageShown()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
    {
        // The stop button hands control to the host activity's back handling.
        View root = inflater.inflate(R.layout.route_maneuver_fragment, container, false);

        // handle click on "Stop Guidance" button
        root.findViewById(R.id.route_maneuver_stop_guidance).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });

        return root;
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Both keys are read back in onViewStateRestored; putSerializable requires RouteSummary to
        // be Serializable.
        outState.putSerializable("car_card_key", card);
        outState.putBoolean("is_highlighted_key", highlighted);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (routeStep != null)
        {
            Maneuver maneuver = routeStep.maneuver;

            if (maneuver instanceof TransitManeuver)
            {
                maneuver = (TransitManeuver) maneuver;
            }

            List<Maneuver> list = routeStep.maneuvers;
            // If the step's list is missing or lacks the maneuver, only that maneuver is used.
            // Otherwise the list is cut from the maneuver to the end: for [a, b, c] and maneuver b
            // this gives [b, c], with next = c. The copy is made before subList.
            if (list == null || !list.contains(maneuver))
            {
                list =  new ArrayList<Maneuver>();
                list.add(maneuver);
            }
            else
            {
                int index = list.indexOf(maneuver);
                list = new ArrayList<Maneuver>(list).subList(index, list.size());
            }

            BasePlace place = routeStep.placeLink;

            Context context = getActivity();
            boolean isCurrent = highlighted;
            GeoCoordinate location = routeStep.getCoordinate2();

            Resources resources = context.getResources();
            int colorId = isCurrent ? R.color.maneuver_icon_color_highlight : R.color.maneuver_icon_color;

            // In both branches the first entry is the step's maneuver, and next is the one after
            // it or null.
            maneuver = list.get(0);
            Maneuver next = list.size() > 1 ? list.get(1) : null;
            int maneuverIcon = 0;
            int maneuverColor = 0;
            String header, title, desc = null;
            // -1 stays for START and transit cards; only END and ordinary maneuvers take the real
            // distance.
            int distanceFromPreviousManeuver = -1;

            switch (maneuver.getIcon())
            {
                // With no next road name, the title reads "head to" plus a direction from the map
                // orientation and the header is null. Otherwise the header is "start on", the
                // title is the road, and the following maneuver's next road becomes desc. The icon
                // comes from the transport mode.
                case START:
                    // may be null
                    if (TextUtils.isEmpty(maneuver.getNextRoadName()))
                    {
                        header = null;
                        title = resources.getString(R.string.directions_maneuver_head_to,
                                ManeuverFormatter.getDirectionName(resources, maneuver.getMapOrientation()));
                    }
                    else
                    {
                        header = resources.getString(R.string.guidance_maneuver_starton);
                        title = maneuver.getNextRoadName();
                        if (next != null)
                        {
                            desc = next.getNextRoadName();
                        }
                    }
                    maneuverIcon = GuidanceNotifications.transportIcon(maneuver.getTransportMode());
                    maneuverColor = resources.getColor(colorId);
                    break;
                // The title prefers a non-empty place title and falls back to the road name. The
                // color stays 0, so no tint is passed on.
                case END:
                    maneuverIcon = R.drawable.maneuver_icon_44;
                    header = resources.getString(R.string.directions_maneuver_end);
                    title = place != null && !Strings.isNullOrEmpty(place.title) ? place.title : maneuver.getRoadName();
                    distanceFromPreviousManeuver = maneuver.getDistanceFromPreviousManeuver();
                    break;
                default:
                    if (!(maneuver instanceof TransitManeuver))
                    {
                        maneuverIcon = ManeuverFormatter.getManeuverIcon(context, maneuver, false);
                        maneuverColor = resources.getColor(colorId);
                        header = ManeuverFormatter.getManeuverInstruction(context, maneuver);
                        // first non-empty next road name, else the place title
                        title = null;
                        // Example: for [b, c] where b has an empty next road name and c has "Main
                        // St", the title is "Main St". If none is found it falls back to the place
                        // title, which may itself be null.
                        for (Maneuver item : list)
                        {
                            String nextRoadName = item.getNextRoadName();
                            if (!TextUtils.isEmpty(nextRoadName))
                            {
                                title = nextRoadName;
                                break;
                            }
                        }
                        if (title == null && place != null)
                        {
                            title = place.title;
                        }
                        distanceFromPreviousManeuver = maneuver.getDistanceFromPreviousManeuver();
                    }
                    else
                    {
                        // transit maneuvers get an empty card
                        header = null;
                        title = null;
                    }
                    break;
            }

            // The coordinate comes from routeStep.getCoordinate2(); the row's click handler later
            // rebuilds it from the stored latitude and longitude.
            card = new RouteSummary(maneuverIcon, maneuverColor, header, title, desc, distanceFromPreviousManeuver, location.getLatitude(), location.getLongitude());
        }

        if (card != null)
        {
            // Drops the row from any earlier bind so a repeated onStart does not leave the old row
            // next to the new one.
            if (maneuverView != null && maneuverView.getParent() instanceof ViewGroup)
            {
                ((ViewGroup) maneuverView.getParent()).removeView(maneuverView);
            }
            // getView() must be non-null here, because bindCard looks up the container in it right
            // away.
            bindCard(getView());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Restored values are bound in onStart; if a routeStep is set, onStart rebuilds card
            // from it instead.
            card = (RouteSummary) savedInstanceState.getSerializable("car_card_key");
            highlighted = savedInstanceState.getBoolean("is_highlighted_key");
        }
    }

    @Override
    public void resetState() {

    }

    @Override
    public void setPanelClickListener(View.OnClickListener panelClickListener)
    {

    }

    @Override
    public void setPanelListener(OptionCallback optionListener)
    {

    }
}
