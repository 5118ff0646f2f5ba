/*
 * Adds the created, deleted and updated counts of each incoming SyncResult onto the running totals
 * kept in the listener of a shared RefreshFunction, and returns that same listener object, so
 * repeated calls build one total.
 */
package app.routing.sync;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;

import app.repository.init.SyncResult;

public class CarCountAccumulator implements Function<SyncResult, SyncResult> {
    
    public final RefreshFunction accumulator;

    public CarCountAccumulator(RefreshFunction accumulator) {
        this.accumulator = accumulator;
    }

    @Override
    public SyncResult apply(SyncResult input) {
        // A null input leaves the totals as they are and still returns the running listener.
        if (input != null) {
            int created = accumulator.listener.created + input.created;
            // Throws IllegalArgumentException on a negative sum before anything is written, e.g. a
            // total of 3 plus an input of -5; deleted is summed without this check.
            Preconditions.checkArgument(created >= 0, "created must not be null");
            accumulator.listener.created = created;
            accumulator.listener.deleted = accumulator.listener.deleted + input.deleted;
            int updated = accumulator.listener.updated + input.updated;
            Preconditions.checkArgument(updated >= 0, "updated must not be null");
            accumulator.listener.updated = updated;
        }
        return accumulator.listener;
    }
}
