/*
 * A predicate on entities; its single constant accepts only non-null entities whose
 * isModifiedLocally flag is set.
 */
package app.geo.observable;

import com.google.common.base.Predicate;

import app.entity.model.Entity;

public enum EntityFilter implements Predicate<Entity> {
    LOCALLY_MODIFIED_ENTITY {
        @Override
        public boolean apply(Entity arg0) {
            if (arg0 == null) return false;
            return arg0.isModifiedLocally;

        }
    }
}
