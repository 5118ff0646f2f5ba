/*
 * Describes one route as a ScbeObject implementing ISynchronizable: an ordered list of
 * RouteConnection entries, a myCars list of strings, a ScbeRouteStatus, origin and destination
 * strings, timing and sender records, all exposed to Gson. toString condenses the connections into
 * destination and status pairs and prints the other fields in full, including the inherited id,
 * clientId and updatedTime.
 */
package com.here.automotive.sdk.mobile.internal.repository.scbe.datamodel;

import com.google.gson.annotations.Expose;
import com.here.scbedroid.datamodel.ISynchronizable;
import com.here.scbedroid.datamodel.ScbeObject;

import java.util.LinkedList;
import java.util.List;

/**
 * My Cars Route.
 */
public class myCarRoute extends ScbeObject implements ISynchronizable {

    @Expose public List<String> readAccess;

    @Expose public List<String> writeAccess;

    @Expose public boolean deleted;

    @Expose public List<String> deleteAccess;

    @Expose public String name;

    @Expose public long lastTimeUsed;

    /**
     * useFrequency and favorite (below) are boxed and so may be null, unlike the primitive time
     * fields.
     */
    @Expose public Integer useFrequency;

    @Expose public long arrivalTime;

    @Expose public long departureTime;

    @Expose public long averageTravelTime;

    /**
     * Both lists start empty rather than null, so a new route can be appended to at once; because
     * they are public they can still be replaced, which is why toString checks connections for
     * null.
     */
    @Expose public List<RouteConnection> connections = new LinkedList<RouteConnection>();

    @Expose public List<String> myCars = new LinkedList<String>();

    @Expose public ScbeRouteStatus routeStatus;

    @Expose public String origin;

    @Expose public String destination;

    @Expose public String userData;

    @Expose public Source source;

    @Expose public List<SenderInfo> senders;

    @Expose public Boolean favorite;

    @Expose public String routeId;

    @Override
    public boolean isCollectionMember() {
        return true;
    }

    @Override
    public boolean isIdSetBeforeRegister() {
        return false;
    }

    @Override
    public boolean isSoftDeletable() {
        return true;
    }

    /**
     * Condenses each connection to destination:status followed by a comma and a space, so entries
     * to A (active) and B (proposed) give "A:active, B:proposed, " with its trailing separator,
     * while null or empty connections give an empty string. routeId is not printed.
     */
    @Override
    public String toString() {
        String str = "";
        if (connections != null) {
            for (RouteConnection c : connections) {
                str += c.destination + ":" + c.connectionStatus + ", ";
            }
        }

        return "myCarRoute{"
                + "id="
                + id
                + ", clientId="
                + clientId
                + ", deleted="
                + deleted
                + ", readAccess="
                + readAccess
                + ", writeAccess="
                + writeAccess
                + ", deleteAccess="
                + deleteAccess
                + ", name='"
                + name
                + '\''
                + ", lastTimeUsed="
                + lastTimeUsed
                + ", useFrequency="
                + useFrequency
                + ", arrivalTime="
                + arrivalTime
                + ", departureTime="
                + departureTime
                + ", averageTravelTime="
                + averageTravelTime
                + ", updatedTime="
                + updatedTime
                + ", myCars="
                + myCars
                + ", routeStatus="
                + routeStatus
                + ", origin='"
                + origin
                + '\''
                + ", destination='"
                + destination
                + '\''
                + ", connections="
                + str
                + '\''
                + ", userData='"
                + userData
                + '\''
                + ", source="
                + source
                + ", senders="
                + senders
                + ", favorite="
                + favorite
                + '}';
    }
}
