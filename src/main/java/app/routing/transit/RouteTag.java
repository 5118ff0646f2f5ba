/*
 * Marker type with no members, returned by RouteBase.getTag.
 */
package app.routing.transit;

public interface RouteTag {
}
