/*
 * Declares a start and stop pair for components with a running lifecycle.
 */
package app.routing.sync;

public interface Startable {
    void start();
    void stop();
}
