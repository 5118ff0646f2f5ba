package app.guidance.route.model;

import app.map.RouteListUtils;
import app.routing.transit.RouteElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maintains a list of RouteElement objects together with a derived list built by
 * RouteListUtils.insertFirstChildren, and a #selection attribute. It also provides a helper
 * method to find the next selectable element from a certain index.
 */
public class RouteManeuverList
{
    // inner classes
    public enum Direction
    {
        /**
         * step is added to the index on each iteration. NONE only examines the starting index.
         */
        ASC(1),
        DESC(-1),
        NONE(0);


        // data members
        public int step;


        // constructors
        Direction(int step)
        {
            this.step = step;
        }
    }

    /**
     * A selection of maneuvers, kept as indices into #maneuvers.
     */
    public class ManeuverSelection
    {
        // data members
        /**
         * Collection of currently selected indices (of RouteElements)
         */
        public List<Integer> indices = new ArrayList<>();

        public int startIndex;

        public int endIndex;

        /**
         * Intermediate elements that directly precede the selected ones in #filteredManeuvers
         */
        public List<RouteElement> previousManeuvers = new ArrayList<>();


        // methods
        public void select(int index)
        {
            indices.add(index);

            // indexOf uses equals. If the element is missing or first in the filtered list,
            // prevIndex is negative and nothing is recorded.
            int prevIndex = filteredManeuvers.indexOf(maneuvers.get(index)) - 1;
            // keep track of a preceding intermediate element
            if (prevIndex >= 0 && filteredManeuvers.get(prevIndex).isFixed())
            {
                previousManeuvers.add(filteredManeuvers.get(prevIndex));
            }
        }
    }


    // data members
    public final List<RouteElement> maneuvers;
    public final List<RouteElement> filteredManeuvers;

    public ManeuverSelection selection;


    // constructors
    public RouteManeuverList(List<RouteElement> list)
    {
        // These are read-only views: later changes to the given list show through maneuvers, but
        // filteredManeuvers is computed only once here.
        maneuvers = Collections.unmodifiableList(list);
        filteredManeuvers = Collections.unmodifiableList(RouteListUtils.insertFirstChildren(list));
    }


    // methods
    public int findNextIndex(int i, Direction direction)
    {
        // i indexes filteredManeuvers, while the result indexes maneuvers. Example: with filtered
        // [X(intermediate), A] and i=0 ASC, the result is A's index in maneuvers. An out-of-range
        // i returns -1.
        for (int j = i; (j < filteredManeuvers.size()) && (j >= 0);  j+= direction.step)
        {
            RouteElement element = filteredManeuvers.get(j);
            if (!element.isFixed())
            {
                // This is -1 when the element exists only in the filtered list.
                return maneuvers.indexOf(element);
            }
            else if (direction.equals(Direction.NONE))
            {
                break;
            }
        }

        // not found
        return -1;
    }
}
