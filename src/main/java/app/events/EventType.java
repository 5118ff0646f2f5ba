/*
 * Event kinds that EventBus keeps separate listener lists for; subscribers pick one or more.
 */
package app.events;

public enum EventType {

    PLACES_SYNC_STARTED,
    PLACES_SYNC_FINISHED,

    ROUTES_SYNC_STARTED,
    ROUTES_SYNC_FINISHED,

    PLACES_UPDATED,
    PLACES_UPDATED_SILENTLY,

    ROUTE_ACTIVATED,
    ROUTES_UPDATED,
    ROUTE_DEACTIVATED,

    NEW_CAR_ADDED,

    USER_MODE_CHANGED,
}
