/*
 * Unchecked exception with a fixed message, used to fail AddWaypointFunction's future at the
 * element limit.
 */
package app.route.task;

public class RouteElementLimitException extends RuntimeException {

  public RouteElementLimitException() {
    super("Maximum number of supported route elements has been exceeded");
  }
}
