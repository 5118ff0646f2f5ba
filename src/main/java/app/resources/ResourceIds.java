/*
 * Holds named int constants in a final class whose private constructor keeps it from being
 * instantiated, so the values are read only through its static fields. The values rise strictly in
 * the character order of the names, so every value is distinct. They come in runs of consecutive
 * numbers broken by gaps that no constant here takes. Each field is a compile-time constant, so
 * classes that read one compile its number into their own code and see a changed value only after
 * they are recompiled too. The constants can also serve as switch case labels.
 */
package app.resources;

public final class ResourceIds {
    /**
     * The 27 abc_ names take the 27 consecutive values 2131623939 to 2131623965. Every value in
     * the class is close to Integer.MAX_VALUE (2147483647), so adding two of them overflows int.
     */
    public static final int abc_action_bar_home_description = 2131623939;
    public static final int abc_action_bar_up_description = 2131623940;
    public static final int abc_action_menu_overflow_description = 2131623941;
    public static final int abc_action_mode_done = 2131623942;
    public static final int abc_activity_chooser_view_see_all = 2131623943;
    public static final int abc_activitychooserview_choose_application = 2131623944;
    public static final int abc_capital_off = 2131623945;
    public static final int abc_capital_on = 2131623946;
    public static final int abc_menu_alt_shortcut_label = 2131623947;
    public static final int abc_menu_ctrl_shortcut_label = 2131623948;
    public static final int abc_menu_delete_shortcut_label = 2131623949;
    public static final int abc_menu_enter_shortcut_label = 2131623950;
    public static final int abc_menu_function_shortcut_label = 2131623951;
    public static final int abc_menu_meta_shortcut_label = 2131623952;
    public static final int abc_menu_shift_shortcut_label = 2131623953;
    public static final int abc_menu_space_shortcut_label = 2131623954;
    public static final int abc_menu_sym_shortcut_label = 2131623955;
    public static final int abc_prepend_shortcut_label = 2131623956;
    public static final int abc_search_hint = 2131623957;
    public static final int abc_searchview_description_clear = 2131623958;
    public static final int abc_searchview_description_query = 2131623959;
    public static final int abc_searchview_description_search = 2131623960;
    public static final int abc_searchview_description_submit = 2131623961;
    public static final int abc_searchview_description_voice = 2131623962;
    public static final int abc_shareactionprovider_share_with = 2131623963;
    public static final int abc_shareactionprovider_share_with_application = 2131623964;
    public static final int abc_toolbar_collapse_description = 2131623965;
    /**
     * The next value jumps by 55, from 2131623965 to 2131624020. The 41 cast_ names then run
     * without a gap up to 2131624060.
     */
    public static final int cast_ad_label = 2131624020;
    public static final int cast_casting_to_device = 2131624021;
    public static final int cast_closed_captions = 2131624022;
    public static final int cast_closed_captions_unavailable = 2131624023;
    public static final int cast_connecting_to_device = 2131624024;
    public static final int cast_disconnect = 2131624025;
    public static final int cast_expanded_controller_ad_image_description = 2131624026;
    public static final int cast_expanded_controller_ad_in_progress = 2131624027;
    public static final int cast_expanded_controller_background_image = 2131624028;
    public static final int cast_expanded_controller_live_stream_indicator = 2131624029;
    public static final int cast_expanded_controller_loading = 2131624030;
    public static final int cast_expanded_controller_skip_ad_label = 2131624031;
    public static final int cast_forward = 2131624032;
    /**
     * The suffixed names sort right after their base name, so cast_forward, cast_forward_10 and
     * cast_forward_30 are 2131624032, 2131624033 and 2131624034. The rewind trio has the same
     * pattern at 2131624045 to 2131624047.
     */
    public static final int cast_forward_10 = 2131624033;
    public static final int cast_forward_30 = 2131624034;
    public static final int cast_intro_overlay_button_text = 2131624035;
    public static final int cast_invalid_stream_duration_text = 2131624036;
    public static final int cast_invalid_stream_position_text = 2131624037;
    public static final int cast_mute = 2131624038;
    public static final int cast_notification_connected_message = 2131624039;
    public static final int cast_notification_connecting_message = 2131624040;
    public static final int cast_notification_default_channel_name = 2131624041;
    public static final int cast_notification_disconnect = 2131624042;
    public static final int cast_pause = 2131624043;
    public static final int cast_play = 2131624044;
    public static final int cast_rewind = 2131624045;
    public static final int cast_rewind_10 = 2131624046;
    public static final int cast_rewind_30 = 2131624047;
    public static final int cast_seek_bar = 2131624048;
    public static final int cast_skip_next = 2131624049;
    public static final int cast_skip_prev = 2131624050;
    public static final int cast_stop = 2131624051;
    public static final int cast_stop_live_stream = 2131624052;
    public static final int cast_tracks_chooser_dialog_audio = 2131624053;
    public static final int cast_tracks_chooser_dialog_cancel = 2131624054;
    public static final int cast_tracks_chooser_dialog_closed_captions = 2131624055;
    public static final int cast_tracks_chooser_dialog_default_track_name = 2131624056;
    public static final int cast_tracks_chooser_dialog_none = 2131624057;
    public static final int cast_tracks_chooser_dialog_ok = 2131624058;
    public static final int cast_tracks_chooser_dialog_subtitles = 2131624059;
    public static final int cast_unmute = 2131624060;
    /**
     * After a gap of 28, the 18 common_ names run consecutively from 2131624088 to 2131624105.
     */
    public static final int common_google_play_services_enable_button = 2131624088;
    public static final int common_google_play_services_enable_text = 2131624089;
    public static final int common_google_play_services_enable_title = 2131624090;
    public static final int common_google_play_services_install_button = 2131624091;
    public static final int common_google_play_services_install_text = 2131624092;
    public static final int common_google_play_services_install_title = 2131624093;
    public static final int common_google_play_services_notification_channel_name = 2131624094;
    public static final int common_google_play_services_notification_ticker = 2131624095;
    public static final int common_google_play_services_unknown_issue = 2131624096;
    public static final int common_google_play_services_unsupported_text = 2131624097;
    public static final int common_google_play_services_update_button = 2131624098;
    public static final int common_google_play_services_update_text = 2131624099;
    public static final int common_google_play_services_update_title = 2131624100;
    public static final int common_google_play_services_updating_text = 2131624101;
    public static final int common_google_play_services_wear_update_text = 2131624102;
    public static final int common_open_on_phone = 2131624103;
    public static final int common_signin_button_text = 2131624104;
    public static final int common_signin_button_text_long = 2131624105;
    /**
     * The eight compass names are in character order, not in order around the compass. east is
     * 2131624135, north 2131624136, northeast 2131624137 and west 2131624142, so stepping by one
     * does not turn the heading.
     */
    public static final int direction_east = 2131624135;
    public static final int direction_north = 2131624136;
    public static final int direction_northeast = 2131624137;
    public static final int direction_northwest = 2131624138;
    public static final int direction_south = 2131624139;
    public static final int direction_southeast = 2131624140;
    public static final int direction_southwest = 2131624141;
    public static final int direction_west = 2131624142;
    /**
     * directions_ sorts directly after direction_, so this run continues with no gap and takes 40
     * values, 2131624143 to 2131624182.
     */
    public static final int directions_maneuver_continue = 2131624143;
    public static final int directions_maneuver_end = 2131624144;
    public static final int directions_maneuver_enter_car_shuttle_train = 2131624145;
    public static final int directions_maneuver_enter_ferry = 2131624146;
    public static final int directions_maneuver_enter_highway = 2131624147;
    public static final int directions_maneuver_exit_directions_towards = 2131624148;
    public static final int directions_maneuver_head_direction_towards = 2131624149;
    public static final int directions_maneuver_head_to = 2131624150;
    public static final int directions_maneuver_head_towards = 2131624151;
    public static final int directions_maneuver_leave_highway = 2131624152;
    public static final int directions_maneuver_pt_change = 2131624153;
    public static final int directions_maneuver_pt_get_off_simplified = 2131624154;
    public static final int directions_maneuver_pt_get_on_here = 2131624155;
    public static final int directions_maneuver_pt_travel_simplified = 2131624156;
    public static final int directions_maneuver_pt_travel_start_simplified = 2131624157;
    public static final int directions_maneuver_pt_travel_stops = 2131624158;
    public static final int directions_maneuver_road_name_divider = 2131624159;
    public static final int directions_maneuver_turn_keep_left = 2131624160;
    public static final int directions_maneuver_turn_keep_middle = 2131624161;
    public static final int directions_maneuver_turn_keep_right = 2131624162;
    public static final int directions_maneuver_turn_left = 2131624163;
    public static final int directions_maneuver_turn_right = 2131624164;
    /**
     * The exits sort as text, so exit_1 + 1 gives exit_10 (2131624166), not exit_2. For 2 to 9,
     * exit_n equals 2131624167 + n, so exit_2 is 2131624169 and exit_9 is 2131624176. Exits 10 to
     * 12 equal 2131624156 + n.
     */
    public static final int directions_maneuver_turn_roundabout_exit_1 = 2131624165;
    public static final int directions_maneuver_turn_roundabout_exit_10 = 2131624166;
    public static final int directions_maneuver_turn_roundabout_exit_11 = 2131624167;
    public static final int directions_maneuver_turn_roundabout_exit_12 = 2131624168;
    public static final int directions_maneuver_turn_roundabout_exit_2 = 2131624169;
    public static final int directions_maneuver_turn_roundabout_exit_3 = 2131624170;
    public static final int directions_maneuver_turn_roundabout_exit_4 = 2131624171;
    public static final int directions_maneuver_turn_roundabout_exit_5 = 2131624172;
    public static final int directions_maneuver_turn_roundabout_exit_6 = 2131624173;
    public static final int directions_maneuver_turn_roundabout_exit_7 = 2131624174;
    public static final int directions_maneuver_turn_roundabout_exit_8 = 2131624175;
    public static final int directions_maneuver_turn_roundabout_exit_9 = 2131624176;
    public static final int directions_maneuver_turn_sharply_left = 2131624177;
    public static final int directions_maneuver_turn_sharply_right = 2131624178;
    public static final int directions_maneuver_turn_slightly_left = 2131624179;
    public static final int directions_maneuver_turn_slightly_right = 2131624180;
    public static final int directions_maneuver_turn_towards = 2131624181;
    public static final int directions_maneuver_uturn = 2131624182;
    /**
     * This value is 20 above directions_maneuver_uturn, and 2131624203 is skipped before the
     * formatter_ run.
     */
    public static final int fcm_fallback_notification_channel_label = 2131624202;
    /**
     * The nine formatter_ names take 2131624204 to 2131624212. The units follow character order,
     * so the metric and imperial units are interleaved: foot 2131624205, kilometer 2131624206,
     * meter 2131624208 and yard 2131624211.
     */
    public static final int formatter_distance_value_with_unit = 2131624204;
    public static final int formatter_unit_foot = 2131624205;
    public static final int formatter_unit_kilometer = 2131624206;
    public static final int formatter_unit_kilometersperhour = 2131624207;
    public static final int formatter_unit_meter = 2131624208;
    public static final int formatter_unit_mile = 2131624209;
    public static final int formatter_unit_milesperhour = 2131624210;
    public static final int formatter_unit_yard = 2131624211;
    public static final int formatter_value_not_available = 2131624212;
    /**
     * A gap of 7 follows formatter_value_not_available, which is 2131624212.
     */
    public static final int gcm_fallback_notification_channel_label = 2131624219;
    /**
     * The largest jump in this class, 135, separates 2131624219 from 2131624354.
     */
    public static final int none_voice_skin_title = 2131624354;
    /**
     * The two place_autocomplete_ names are consecutive, 2131624368 and 2131624369, after a gap of
     * 14.
     */
    public static final int place_autocomplete_clear_button = 2131624368;
    public static final int place_autocomplete_search_hint = 2131624369;
    /**
     * A gap of 91 precedes this name. s1 to s7 take the consecutive values 2131624460 to
     * 2131624466, so here sN equals 2131624459 + N.
     */
    public static final int s1 = 2131624460;
    public static final int s2 = 2131624461;
    public static final int s3 = 2131624462;
    public static final int s4 = 2131624463;
    public static final int s5 = 2131624464;
    public static final int s6 = 2131624465;
    public static final int s7 = 2131624466;
    /**
     * The value is 4 above s7, because s7 sorts before search_menu_title.
     */
    public static final int search_menu_title = 2131624470;
    public static final int status_bar_notification_info_overflow = 2131624494;
    /**
     * The three tagmanager_ names are consecutive, 2131624500 to 2131624502, and sit 6 above
     * status_bar_notification_info_overflow.
     */
    public static final int tagmanager_preview_dialog_button = 2131624500;
    public static final int tagmanager_preview_dialog_message = 2131624501;
    public static final int tagmanager_preview_dialog_title = 2131624502;
    /**
     * The largest value here, 48 above the last tagmanager_ entry, and 15859097 below
     * Integer.MAX_VALUE.
     */
    public static final int wallet_buy_button_place_holder = 2131624550;

    /**
     * Private and empty, so code outside this class cannot create an instance.
     */
    private ResourceIds() {
    }
}
