/*
 * Defines the abstract model of a stored route that subclasses fill in. It adds shared logic built
 * on the element list: finding the active element, building a label from the route prefix and that
 * element's destination, and shallow copying.
 */
package app.routing.transit;

import app.entity.model.RouteEntity;
import app.sender.model.ConnectionStatus;
import app.sender.model.Place2;

import java.util.Collections;
import java.util.List;

public abstract class RouteBase implements Cloneable {
    public abstract boolean isValid();

    public abstract RouteEntity.RouteStatus getStatus();

    public abstract <T extends RouteElement> List<T> getRawElements();

    public abstract long getTravelTime();

    public abstract long getLength();

    public abstract long getDuration();

    public abstract int getSize();

    /** The stored route's id, or null while it has none. */
    public abstract String getId();

    public abstract String getName();

    public abstract String getPrefix();

    public abstract RouteTag getTag();

    public abstract Place2 getPlace();

    public abstract boolean isPinned();

    public abstract void setPinned(boolean pinned);

    public abstract boolean isRunning();

    public abstract boolean isPaused();

    public abstract boolean isCompleted();

    /** How often the route was used. */
    public abstract int getRank();

    /** When the route was last used, in epoch milliseconds. */
    public abstract long getTimestamp();

    public static String buildLabel(RouteBase entity) {
        // Null means no element is active; otherwise the label is the prefix joined directly to
        // the destination name, with no separator.
        RouteElement element = entity.getActiveElement();
        if (element != null) {
            return entity.getPrefix() + element.getDestination().getName();
        }
        return null;
    }


    public RouteBase copy() {
        try {
            // Object.clone makes a shallow copy, so the copy shares its element list and other
            // referenced objects with this route.
            return (RouteBase) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public Object clone() {
        // Delegates to copy, so a subclass that overrides copy changes clone as well.
        return copy();
    }

    public RouteElement getActiveElement() {
        if(getElements() != null) {
            final List<RouteElement> elements = getElements();
            // Starts at index 1, so the first element is never returned; the first later element
            // with ACTIVE status wins.
            for (int i = 1; i < elements.size(); i++) {
                final RouteElement element = elements.get(i);
                if (element.getStatus() == ConnectionStatus.ACTIVE) {
                    return element;
                }
            }
        }
        return null;
    }

    public List<RouteElement> getElements() {
        // Returns a read-only view of the raw list: changes to that list show through, and writes
        // via the view throw UnsupportedOperationException.
        return Collections.unmodifiableList(getRawElements());
    }

}
