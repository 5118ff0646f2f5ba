/*
 * Holds int ids that rise in name order, each one distinct, with gaps after 2130968578 and after
 * 2130968591.
 */
package app.resources;

public final class FeatureIds {
    private FeatureIds() {}

    public static final int abc_action_bar_embed_tabs = 2130968576;
    public static final int abc_allow_stacked_button_bar = 2130968577;
    public static final int abc_config_actionMenuItemAllCaps = 2130968578;
    public static final int feature_developer_route_playback = 2130968584;
    public static final int feature_developer_route_recording = 2130968585;
    public static final int feature_guidance_contextual_objects = 2130968586;
    public static final int feature_guidance_myroute = 2130968587;
    public static final int feature_guidance_natural_sounds = 2130968588;
    public static final int feature_guidance_traffic_incident_state = 2130968589;
    public static final int feature_guidance_traffic_info = 2130968590;
    public static final int feature_guidance_traffic_overview = 2130968591;
    /**
     * This field is a blank final without a constant value. The static initializer sets it to
     * 2130968594, so readers fetch it at run time instead of copying it in.
     */
    public static final int feature_silently_download_catalogs_on_gsm;

    static {
        feature_silently_download_catalogs_on_gsm = 2130968594;
    }
}
