package app.guidance.route.model;

import app.main.sdk.common.core.sender.model.RouteOptionType;

public class RouteOptionItem {

    public final RouteOptionType type;
    public final int labelRes;
    public final int iconRes;
    /**
     * Starts true and is overwritten once the presenter syncs.
     */
    public boolean checked;

    public RouteOptionItem(RouteOptionType type, int labelRes, int iconRes) {
        this.type = type;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.checked = true;
    }
}
