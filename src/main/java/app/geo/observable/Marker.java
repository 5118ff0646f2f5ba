/*
 * Declares an empty class with no members or behaviour of its own.
 */
package app.geo.observable;

public class Marker {
}
