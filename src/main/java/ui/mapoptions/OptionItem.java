/*
 * Marker interface without members; OptionCallback receives implementations of it.
 */
package ui.mapoptions;

public interface OptionItem {
}
