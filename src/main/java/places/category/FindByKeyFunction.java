/*
 * Returns the first entity in a list whose entityId equals the key, or null when none matches or
 * the list is empty.
 */
package places.category;

import app.entity.model.Entity;
import app.entity.model.RouteEntity;

import com.google.common.base.Function;
import com.here.automotive.sdk.mobile.internal.repository.Repository;

import java.util.Iterator;
import java.util.List;

public class FindByKeyFunction implements Function {
    public final String key;
    public FindByKeyFunction(Repository repository, String key) {
        this.key = key;
    }

    @Override
    public Object apply(Object o) {

        List list = (List) o;
        Iterator iterator = list.iterator();
        Entity obj;
        do {
            // Running off the end without a match ends the loop with null.
            if (!iterator.hasNext()) {
                obj = null;
                break;
            }

            // Every element is cast to RouteEntity, so a list holding another entity type throws
            // ClassCastException, and a null entityId throws NullPointerException.
            Entity routeEntry = (RouteEntity) iterator.next();
            if (routeEntry.entityId.equals(key)) {
                obj = routeEntry;
                break;
            }
        } while (true);

        return obj;

    }
}
