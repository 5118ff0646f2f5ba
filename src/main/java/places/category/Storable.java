package places.category;

/**
 * Marker interface without members.
 */
public interface Storable {
}
