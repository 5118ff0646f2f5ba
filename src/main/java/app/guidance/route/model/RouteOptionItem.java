/*
 * One checkbox row of the route options dialog: the option type, the string and drawable resource
 * ids, and a mutable checked flag that starts true until a presenter sync overwrites it.
 */
package app.guidance.route.model;

import app.sender.model.RouteOptions2.RouteOption;

public class RouteOptionItem {

    public final RouteOption type;
    public final int labelRes;
    public final int iconRes;
    public boolean checked;

    public RouteOptionItem(RouteOption type, int labelRes, int iconRes) {
        this.type = type;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.checked = true;
    }
}
