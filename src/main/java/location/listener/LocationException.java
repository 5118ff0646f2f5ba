/*
 * Checked exception with no fields or message of its own.
 */
package location.listener;

public class LocationException extends Exception {
}
