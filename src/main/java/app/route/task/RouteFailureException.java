/*
 * Checked exception with no message and no members of its own.
 */
package app.route.task;

public class RouteFailureException extends Exception {
}
