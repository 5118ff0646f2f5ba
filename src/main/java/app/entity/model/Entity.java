/*
 * Base for stored entities. Each instance gets a random UUID string as entityId when constructed,
 * plus an optional id, sync bookkeeping fields and an optional priority. Equality and hashing use
 * only entityId, id, lastUpdated and isModifiedLocally. revision, synced and priority play no part
 * in them.
 */
package app.entity.model;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.UUID;

public abstract class Entity extends EntityHolder implements Cloneable {

    public String entityId;

    public Optional<String> id = Optional.absent();

    public long lastUpdated;
    public long revision;
    public boolean synced;
    public boolean isModifiedLocally;
    public Optional<Integer> priority = Optional.absent();

    public Entity() {
        // Because each instance draws its own UUID, two separately built entities differ in equals
        // unless entityId is overwritten through setEntityId.
        entityId = UUID.randomUUID().toString();
    }

    @Override
    public Entity clone() {
        try {
            // Object.clone copies fields shallowly, including entityId and id. Subclasses
            // deep-copy their own mutable fields after calling this.
            return (Entity) super.clone();
        } catch (final CloneNotSupportedException ignored) {
        }
        return null;
    }

    public void setEntityId(final String entityId) {
        Preconditions.checkNotNull(entityId, "entityId must not be null");
        this.entityId = entityId;
    }

    public void setId(String id) {
        // A null argument becomes Optional.absent rather than a null field.
        this.id = Optional.fromNullable(id);
    }

    public void setPriority(int priority) {
        // This setter can only make priority present; it never resets it to absent.
        this.priority = Optional.of(priority);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof Entity)) return false;

        Entity entity = (Entity) o;

        if (lastUpdated != entity.lastUpdated) return false;
        if (isModifiedLocally != entity.isModifiedLocally) return false;
        if (entityId != null ? !entityId.equals(entity.entityId) : entity.entityId != null)
            return false;
        return !(id != null ? !id.equals(entity.id) : entity.id != null);
    }

    @Override
    public int hashCode() {
        int result = entityId != null ? entityId.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        // Folds the 64-bit value into 32 bits by XOR-ing its high and low halves.
        result = 31 * result + (int) (lastUpdated ^ (lastUpdated >>> 32));
        result = 31 * result + (isModifiedLocally ? 1 : 0);
        return result;
    }
}
