/*
 * Two-state flag a route connection carries, starting as INACTIVE.
 */
package app.sender.model;

public enum ConnectionStatus {
   INACTIVE,
   ACTIVE;
}
