/*
 * Matches entity references whose wrapped entity has the same entityId as a target entity, so an
 * already accumulated reference can be reused.
 */
package app.future.util;

import com.google.common.base.Predicate;
import com.google.common.util.concurrent.FutureCallback;

import app.entity.model.Entity;
import app.entity.model.EntityReference;

public class SameIdPredicate implements Predicate<EntityReference<? extends Entity>>
{
    public final Entity target;

    public SameIdPredicate(FutureCallback<?> ac, Entity object)
    {
        this.target = object;
    }

    @Override
    public boolean apply(EntityReference input)
    {
        // A reference whose value is null throws NullPointerException here.
        boolean retVal = input.value.entityId.equals(target.entityId);
        return retVal;
    }
}
