/*
 * Holds the counts of created, updated and deleted items from a sync, with value equality and
 * hashing over the three counts.
 */
package app.repository.init;

import com.google.common.base.Preconditions;

import app.text.Helpers;

public class SyncResult {
    public int created;
    public int updated;
    public int deleted;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SyncResult)) {
            return false;
        }
        SyncResult that = (SyncResult) obj;
        if (created != that.created) {
            return false;
        }
        if (deleted != that.deleted) {
            return false;
        }
        return updated == that.updated;
    }

    @Override
    public int hashCode() {
        // Combines the counts in the order created, deleted, updated; for example 1, 2, 3 gives 1,
        // then 31*1+2=33, then 31*33+3=1026.
        int result = created;
        result = 31 * result + deleted;
        result = 31 * result + updated;
        return result;
    }

    @Override
    public String toString() {
        return Helpers.newBuilder("SyncResult{created=").append(created).append(", deleted=").append(deleted)
                .append(", updated=").append(updated).append('}').toString();
    }

    /**
     * Leaves all counts at zero without any checks; the public fields can also be set directly,
     * which bypasses the non-negative checks.
     */
    public SyncResult() {
    }

    /**
     * Argument order is created, deleted, updated, not the field order; any negative count throws
     * IllegalArgumentException.
     */
    public SyncResult(int created, int deleted, int updated) {
        Preconditions.checkArgument(created >= 0, "created must not be null");
        Preconditions.checkArgument(deleted >= 0, "deleted must not be null");
        Preconditions.checkArgument(updated >= 0, "updated must not be null");
        this.created = created;
        this.deleted = deleted;
        this.updated = updated;
    }

    public void setDeleted(int deleted) {
        Preconditions.checkArgument(deleted >= 0, "deleted must not be null");
        this.deleted = deleted;
    }

    /**
     * For example, counts 0, 0, 0 give false and 0, 1, 0 give true.
     */
    public boolean hasChanges(){
        return created + deleted + updated > 0;
    }
}
