/*
 * A route entity: name, favorite flag and usage counters, arrival, departure and average travel
 * times, status, origin and destination ids, extra text fields, senders and connections. clone and
 * the copy constructor both rebuild the senders and connections lists element by element, so the
 * copy's lists can change without touching the source's. equals and hashCode extend Entity's with
 * the route fields. extraText and extraDetail are left out of equals, hashCode and toString.
 */
package app.entity.model;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import app.sender.model.RouteConnection2;
import app.sender.model.SenderInfo2;

import java.util.List;

public class RouteEntity extends Entity {

    public String name;
    public boolean favorite;
    public long lastTimeUsed;
    public int useFrequency;
    public List<SenderInfo2> senders;
    public long arrivalTime;
    public long departureTime;
    public long averageTravelTime;
    /**
     * New routes start INACTIVE; setStatus rejects null.
     */
    public RouteStatus status = RouteStatus.INACTIVE;
    public String originId;
    public String destinationId;
    public String extraText;
    public String extraDetail;
    public List<RouteConnection2> connections;

    public RouteEntity() {
    }

    @Override
    public RouteEntity clone() {
        // Entity.clone copies every field shallowly, entityId and id included, so the clone equals
        // the original until one of them changes. The two lists are rebuilt below.
        final RouteEntity mirror = (RouteEntity) super.clone();
        if (senders != null) {
            // newArrayList materialises the lazy transform right away. Each SenderInfo2 is copied
            // through its copy constructor, and a null list stays null.
            mirror.senders = Lists.newArrayList(
                    Iterables.transform(senders, new Function() {
                        @Override
                        public Object apply(final Object input) {
                            return new SenderInfo2((SenderInfo2) input);
                        }
                    }));
        }
        if (connections != null) {
            // The same element-by-element copy is applied to connections through
            // RouteConnection2's copy constructor.
            mirror.connections = Lists.newArrayList(
                    Iterables.transform(connections, new Function() {
                        @Override
                        public Object apply(final Object input) {
                            return new RouteConnection2((RouteConnection2) input);
                        }
                    }));
        }
        return mirror;
    }

    /**
     * Unlike clone, this runs Entity's constructor, so the new route gets a fresh random entityId,
     * an absent id, lastUpdated 0 and isModifiedLocally false. Only the route fields come from
     * reference, so the result does not equal reference.
     */
    public RouteEntity(RouteEntity reference) {
        // A null reference throws NullPointerException with this message before any field is read.
        Preconditions.checkNotNull(reference, "reference must not be null");
        this.name = reference.name;
        this.favorite = reference.favorite;
        this.lastTimeUsed = reference.lastTimeUsed;
        this.useFrequency = reference.useFrequency;
        this.arrivalTime = reference.arrivalTime;
        this.departureTime = reference.departureTime;
        this.averageTravelTime = reference.averageTravelTime;
        this.status = reference.status;
        this.originId = reference.originId;
        this.destinationId = reference.destinationId;
        this.extraText = reference.extraText;
        this.extraDetail = reference.extraDetail;
        // A null list on the reference stays null here rather than becoming empty.
        if (reference.senders != null) {
            this.senders = Lists.newArrayList(
                    Iterables.transform(reference.senders, new Function() {
                        @Override
                        public Object apply(final Object input) {
                            return new SenderInfo2((SenderInfo2) input);
                        }
                    }));
        }
        if (reference.connections != null) {
            this.connections = Lists.newArrayList(
                    Iterables.transform(reference.connections, new Function() {
                        @Override
                        public Object apply(final Object input) {
                            return new RouteConnection2((RouteConnection2) input);
                        }
                    }));
        }
    }

    public void setStatus(final RouteStatus status) {
        Preconditions.checkNotNull(status, "Status must not be null");
        this.status = status;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof RouteEntity)) return false;
        // Entity.equals checks entityId, id, lastUpdated and isModifiedLocally first. A
        // constructor-made copy therefore fails here even when its route fields match.
        if (!super.equals(o)) return false;

        RouteEntity that = (RouteEntity) o;

        if (favorite != that.favorite) return false;
        if (lastTimeUsed != that.lastTimeUsed) return false;
        if (useFrequency != that.useFrequency) return false;
        if (arrivalTime != that.arrivalTime) return false;
        if (departureTime != that.departureTime) return false;
        if (averageTravelTime != that.averageTravelTime) return false;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (senders != null ? !senders.equals(that.senders) : that.senders != null) return false;
        // Enum values are singletons, so identity comparison is enough.
        if (status != that.status) return false;
        if (originId != null ? !originId.equals(that.originId) : that.originId != null)
            return false;
        if (destinationId != null ? !destinationId.equals(that.destinationId) : that.destinationId != null)
            return false;
        return !(connections != null ? !connections.equals(that.connections) : that.connections != null);
    }

    @Override
    public int hashCode() {
        // Folds in the same fields equals compares, starting from Entity's hash, so equal routes
        // hash alike.
        int result = super.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (favorite ? 1 : 0);
        // Each long is folded into 32 bits by XOR-ing its halves.
        result = 31 * result + (int) (lastTimeUsed ^ (lastTimeUsed >>> 32));
        result = 31 * result + useFrequency;
        result = 31 * result + (senders != null ? senders.hashCode() : 0);
        result = 31 * result + (int) (arrivalTime ^ (arrivalTime >>> 32));
        result = 31 * result + (int) (departureTime ^ (departureTime >>> 32));
        result = 31 * result + (int) (averageTravelTime ^ (averageTravelTime >>> 32));
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (originId != null ? originId.hashCode() : 0);
        result = 31 * result + (destinationId != null ? destinationId.hashCode() : 0);
        result = 31 * result + (connections != null ? connections.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Leaves out destinationId, extraText and extraDetail.
        return new StringBuilder("RouteEntity{")
                .append("Id='").append(id).append('\'')
                .append(", entityId='").append(entityId).append('\'')
                .append(", isModifiedLocally='").append(isModifiedLocally).append('\'')
                .append(", name='").append(name).append('\'')
                .append(", favorite=").append(favorite)
                .append(", lastTimeUsed=").append(lastTimeUsed)
                .append(", useFrequency=").append(useFrequency)
                .append(", senders=").append(senders)
                .append(", arrivalTime=").append(arrivalTime)
                .append(", departureTime=").append(departureTime)
                .append(", averageTravelTime=").append(averageTravelTime)
                .append(", status=").append(status)
                .append(", originId='").append(originId).append('\'')
                .append(", connections=").append(connections)
                .append('}')
                .toString();
    }

    /**
     * The two states a route can hold.
     */
    public enum RouteStatus {
        INACTIVE,
        ACTIVE
    }
}
