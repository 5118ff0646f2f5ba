/*
 * Lists three travel modes: on foot, by car, and public transport.
 */
package app.sender.model;

public enum TravelMode {
    PEDESTRIAN,
    CAR,
    PUBLIC_TRANSPORT;
}
