/*
 * Holds a fixed table of int ids, one public static constant per name, grouped by name prefix such
 * as abc_, cast_, common_, notification_ and quantum_. The names run in ascending character order
 * and the values rise strictly with them, so each value is distinct, though the runs leave gaps
 * between them. The class has no state and no behaviour. Every field but maneuver_icon_motorail is
 * a compile-time constant that Java copies into each class that reads it. That one field is set by
 * the static initializer and is read from this class at run time.
 */
package app.resources;

public final class DrawableIds {
    /**
     * The private constructor leaves only the static fields in use: no code outside the class can
     * make an instance, and nothing inside creates one.
     */
    private DrawableIds() {}

    /**
     * The abc_ run opens the table at 2131165184, its lowest value, and climbs by one to
     * abc_btn_check_material at 2131165187. This is a compile-time constant, so a class that reads
     * it keeps its own copy of the number. Changing the value here therefore changes nothing in
     * another class until that class is compiled again.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165184;
    public static final int abc_action_bar_item_background_material = 2131165185;
    public static final int abc_btn_borderless_material = 2131165186;
    public static final int abc_btn_check_material = 2131165187;
    /**
     * This is the first gap: abc_btn_check_material holds 2131165187 and this field holds
     * 2131165189, so no field has 2131165188. As a result, a field's position does not give its
     * value. This field is the fifth in the table, but it sits 5 above the first value, not 4.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165189;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165190;
    public static final int abc_btn_colored_material = 2131165191;
    public static final int abc_btn_default_mtrl_shape = 2131165192;
    public static final int abc_btn_radio_material = 2131165193;
    /**
     * This is a second gap: abc_btn_radio_material holds 2131165193 and this field holds
     * 2131165195, so no field has 2131165194. From here the abc_ run is unbroken to
     * abc_vector_test, covering 75 fields from 2131165195 through 2131165269, each one above the
     * last.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165197;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165198;
    public static final int abc_cab_background_internal_bg = 2131165199;
    public static final int abc_cab_background_top_material = 2131165200;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165201;
    public static final int abc_control_background_material = 2131165202;
    public static final int abc_dialog_material_background = 2131165203;
    public static final int abc_edit_text_material = 2131165204;
    public static final int abc_ic_ab_back_material = 2131165205;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165206;
    public static final int abc_ic_clear_material = 2131165207;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165208;
    public static final int abc_ic_go_search_api_material = 2131165209;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165210;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165211;
    public static final int abc_ic_menu_overflow_material = 2131165212;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165213;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165214;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165215;
    public static final int abc_ic_search_api_material = 2131165216;
    public static final int abc_ic_star_black_16dp = 2131165217;
    public static final int abc_ic_star_black_36dp = 2131165218;
    public static final int abc_ic_star_black_48dp = 2131165219;
    public static final int abc_ic_star_half_black_16dp = 2131165220;
    public static final int abc_ic_star_half_black_36dp = 2131165221;
    public static final int abc_ic_star_half_black_48dp = 2131165222;
    public static final int abc_ic_voice_search_api_material = 2131165223;
    public static final int abc_item_background_holo_dark = 2131165224;
    public static final int abc_item_background_holo_light = 2131165225;
    public static final int abc_list_divider_material = 2131165226;
    public static final int abc_list_divider_mtrl_alpha = 2131165227;
    public static final int abc_list_focused_holo = 2131165228;
    public static final int abc_list_longpressed_holo = 2131165229;
    public static final int abc_list_pressed_holo_dark = 2131165230;
    public static final int abc_list_pressed_holo_light = 2131165231;
    /**
     * Names are ordered by character code, so background_transition comes before disabled, and
     * disabled comes before holo, because the names first differ at b, d and h. The values follow
     * that order, running from 2131165232 to 2131165237 across these six fields.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131165232;
    public static final int abc_list_selector_background_transition_holo_light = 2131165233;
    public static final int abc_list_selector_disabled_holo_dark = 2131165234;
    public static final int abc_list_selector_disabled_holo_light = 2131165235;
    public static final int abc_list_selector_holo_dark = 2131165236;
    public static final int abc_list_selector_holo_light = 2131165237;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;
    public static final int abc_popup_background_mtrl_mult = 2131165239;
    public static final int abc_ratingbar_indicator_material = 2131165240;
    public static final int abc_ratingbar_material = 2131165241;
    public static final int abc_ratingbar_small_material = 2131165242;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165247;
    public static final int abc_seekbar_thumb_material = 2131165248;
    public static final int abc_seekbar_tick_mark_material = 2131165249;
    public static final int abc_seekbar_track_material = 2131165250;
    public static final int abc_spinner_mtrl_am_alpha = 2131165251;
    public static final int abc_spinner_textfield_background_material = 2131165252;
    public static final int abc_switch_thumb_material = 2131165253;
    public static final int abc_switch_track_mtrl_alpha = 2131165254;
    public static final int abc_tab_indicator_material = 2131165255;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165256;
    public static final int abc_text_cursor_material = 2131165257;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165258;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165259;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165260;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165261;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165262;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165263;
    /**
     * The underscore has a lower code than f, so every abc_text_select_handle_ field (2131165258
     * to 2131165263) comes before the abc_textfield_ fields, which continue from 2131165264 to
     * 2131165268.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131165264;
    public static final int abc_textfield_default_mtrl_alpha = 2131165265;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165266;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165267;
    public static final int abc_textfield_search_material = 2131165268;
    public static final int abc_vector_test = 2131165269;
    /**
     * The cast_ run starts at 2131165328, which is 59 above abc_vector_test's 2131165269, so the
     * 58 numbers from 2131165270 to 2131165327 belong to no field here. Its 54 fields then run
     * without a break to cast_skip_ad_label_border at 2131165381.
     */
    public static final int cast_abc_scrubber_control_off_mtrl_alpha = 2131165328;
    public static final int cast_abc_scrubber_control_to_pressed_mtrl_000 = 2131165329;
    public static final int cast_abc_scrubber_control_to_pressed_mtrl_005 = 2131165330;
    public static final int cast_abc_scrubber_primary_mtrl_alpha = 2131165331;
    public static final int cast_album_art_placeholder = 2131165332;
    public static final int cast_album_art_placeholder_large = 2131165333;
    public static final int cast_expanded_controller_actionbar_bg_gradient_light = 2131165334;
    public static final int cast_expanded_controller_bg_gradient_light = 2131165335;
    public static final int cast_expanded_controller_seekbar_thumb = 2131165336;
    public static final int cast_expanded_controller_seekbar_track = 2131165337;
    public static final int cast_ic_expanded_controller_closed_caption = 2131165338;
    public static final int cast_ic_expanded_controller_forward30 = 2131165339;
    public static final int cast_ic_expanded_controller_mute = 2131165340;
    public static final int cast_ic_expanded_controller_pause = 2131165341;
    public static final int cast_ic_expanded_controller_play = 2131165342;
    public static final int cast_ic_expanded_controller_rewind30 = 2131165343;
    public static final int cast_ic_expanded_controller_skip_next = 2131165344;
    public static final int cast_ic_expanded_controller_skip_previous = 2131165345;
    public static final int cast_ic_expanded_controller_stop = 2131165346;
    public static final int cast_ic_mini_controller_closed_caption = 2131165347;
    public static final int cast_ic_mini_controller_forward30 = 2131165348;
    public static final int cast_ic_mini_controller_mute = 2131165349;
    public static final int cast_ic_mini_controller_pause = 2131165350;
    public static final int cast_ic_mini_controller_pause_large = 2131165351;
    public static final int cast_ic_mini_controller_play = 2131165352;
    public static final int cast_ic_mini_controller_play_large = 2131165353;
    public static final int cast_ic_mini_controller_rewind30 = 2131165354;
    public static final int cast_ic_mini_controller_skip_next = 2131165355;
    public static final int cast_ic_mini_controller_skip_prev = 2131165356;
    public static final int cast_ic_mini_controller_stop = 2131165357;
    public static final int cast_ic_mini_controller_stop_large = 2131165358;
    /**
     * Digits sort before letters, so _0, _1 and _2 (2131165359 to 2131165361) come ahead of
     * _connecting at 2131165362. Likewise, _forward comes before _forward10 and _forward30,
     * because a name that is a prefix of another sorts first.
     */
    public static final int cast_ic_notification_0 = 2131165359;
    public static final int cast_ic_notification_1 = 2131165360;
    public static final int cast_ic_notification_2 = 2131165361;
    public static final int cast_ic_notification_connecting = 2131165362;
    public static final int cast_ic_notification_disconnect = 2131165363;
    public static final int cast_ic_notification_forward = 2131165364;
    public static final int cast_ic_notification_forward10 = 2131165365;
    public static final int cast_ic_notification_forward30 = 2131165366;
    public static final int cast_ic_notification_on = 2131165367;
    public static final int cast_ic_notification_pause = 2131165368;
    public static final int cast_ic_notification_play = 2131165369;
    public static final int cast_ic_notification_rewind = 2131165370;
    public static final int cast_ic_notification_rewind10 = 2131165371;
    public static final int cast_ic_notification_rewind30 = 2131165372;
    public static final int cast_ic_notification_skip_next = 2131165373;
    public static final int cast_ic_notification_skip_prev = 2131165374;
    public static final int cast_ic_notification_small_icon = 2131165375;
    public static final int cast_ic_notification_stop_live_stream = 2131165376;
    public static final int cast_ic_stop_circle_filled_grey600 = 2131165377;
    public static final int cast_ic_stop_circle_filled_white = 2131165378;
    public static final int cast_mini_controller_gradient_light = 2131165379;
    public static final int cast_mini_controller_progress_drawable = 2131165380;
    public static final int cast_skip_ad_label_border = 2131165381;
    /**
     * The common_ run follows a gap of 19 numbers after cast_skip_ad_label_border (2131165382 to
     * 2131165400). It then holds 19 consecutive values, 2131165401 to 2131165419. Within the run,
     * dark comes before disabled (a before i), and each plain name comes before its _focused,
     * _normal and _normal_background forms.
     */
    public static final int common_full_open_on_phone = 2131165401;
    public static final int common_google_signin_btn_icon_dark = 2131165402;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165403;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165404;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165405;
    public static final int common_google_signin_btn_icon_disabled = 2131165406;
    public static final int common_google_signin_btn_icon_light = 2131165407;
    public static final int common_google_signin_btn_icon_light_focused = 2131165408;
    public static final int common_google_signin_btn_icon_light_normal = 2131165409;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165410;
    public static final int common_google_signin_btn_text_dark = 2131165411;
    public static final int common_google_signin_btn_text_dark_focused = 2131165412;
    public static final int common_google_signin_btn_text_dark_normal = 2131165413;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165414;
    public static final int common_google_signin_btn_text_disabled = 2131165415;
    public static final int common_google_signin_btn_text_light = 2131165416;
    public static final int common_google_signin_btn_text_light_focused = 2131165417;
    public static final int common_google_signin_btn_text_light_normal = 2131165418;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165419;
    /**
     * Past common_ the table thins out. googleg_ holds 2131165447 and 2131165448, and then
     * ic_plusone_ jumps to four consecutive values, 2131165635 through 2131165638, in the order
     * medium, small, standard and tall.
     */
    public static final int googleg_disabled_color_18 = 2131165447;
    public static final int googleg_standard_color_18 = 2131165448;
    public static final int ic_plusone_medium_off_client = 2131165635;
    public static final int ic_plusone_small_off_client = 2131165636;
    public static final int ic_plusone_standard_off_client = 2131165637;
    public static final int ic_plusone_tall_off_client = 2131165638;
    /**
     * This field has no initializer, so it is a blank final: Java needs exactly one assignment to
     * it in the static initializer at the end of the class. Because it is not a constant
     * expression, readers fetch it from this class at run time, and it cannot serve as a switch
     * case label or an annotation value. Its value, 2131165858, still fits the rising order
     * between 2131165638 above and 2131165958 below.
     */
    public static final int maneuver_icon_motorail;
    /**
     * The notification_ fields and notify_panel_notification_icon_bg together take 12 consecutive
     * values, 2131165958 to 2131165969. notify_ sorts after notification_ because the two names
     * first differ at i versus y. Within the run, bg comes before bg_low because the shorter name
     * sorts first, and template comes before tile because e sorts before i.
     */
    public static final int notification_action_background = 2131165958;
    public static final int notification_bg = 2131165959;
    public static final int notification_bg_low = 2131165960;
    public static final int notification_bg_low_normal = 2131165961;
    public static final int notification_bg_low_pressed = 2131165962;
    public static final int notification_bg_normal = 2131165963;
    public static final int notification_bg_normal_pressed = 2131165964;
    public static final int notification_icon_background = 2131165965;
    public static final int notification_template_icon_bg = 2131165966;
    public static final int notification_template_icon_low_bg = 2131165967;
    public static final int notification_tile_bg = 2131165968;
    public static final int notify_panel_notification_icon_bg = 2131165969;
    /**
     * places_ and powered_by_google_ hold two pairs of values: 2131165989 with 2131165990, and
     * 2131165999 with 2131166000. The second pair is consecutive even though its last four digits
     * roll over from 5999 to 6000.
     */
    public static final int places_ic_clear = 2131165989;
    public static final int places_ic_search = 2131165990;
    public static final int powered_by_google_dark = 2131165999;
    public static final int powered_by_google_light = 2131166000;
    /**
     * The quantum_ run holds 41 consecutive values, 2131166139 to 2131166179. The colours and
     * sizes inside the names sort as text, so grey600 comes before white, and where the colour is
     * the same, _24 comes before _36 and _48.
     */
    public static final int quantum_ic_art_track_grey600_48 = 2131166139;
    public static final int quantum_ic_bigtop_updates_white_24 = 2131166140;
    public static final int quantum_ic_cast_connected_white_24 = 2131166141;
    public static final int quantum_ic_cast_white_36 = 2131166142;
    public static final int quantum_ic_clear_white_24 = 2131166143;
    public static final int quantum_ic_closed_caption_grey600_36 = 2131166144;
    public static final int quantum_ic_closed_caption_white_36 = 2131166145;
    public static final int quantum_ic_forward_10_white_24 = 2131166146;
    public static final int quantum_ic_forward_30_grey600_36 = 2131166147;
    public static final int quantum_ic_forward_30_white_24 = 2131166148;
    public static final int quantum_ic_forward_30_white_36 = 2131166149;
    public static final int quantum_ic_keyboard_arrow_down_white_36 = 2131166150;
    public static final int quantum_ic_pause_circle_filled_grey600_36 = 2131166151;
    public static final int quantum_ic_pause_circle_filled_white_36 = 2131166152;
    public static final int quantum_ic_pause_grey600_36 = 2131166153;
    public static final int quantum_ic_pause_grey600_48 = 2131166154;
    public static final int quantum_ic_pause_white_24 = 2131166155;
    public static final int quantum_ic_play_arrow_grey600_36 = 2131166156;
    public static final int quantum_ic_play_arrow_grey600_48 = 2131166157;
    public static final int quantum_ic_play_arrow_white_24 = 2131166158;
    public static final int quantum_ic_play_circle_filled_grey600_36 = 2131166159;
    public static final int quantum_ic_play_circle_filled_white_36 = 2131166160;
    public static final int quantum_ic_refresh_white_24 = 2131166161;
    public static final int quantum_ic_replay_10_white_24 = 2131166162;
    public static final int quantum_ic_replay_30_grey600_36 = 2131166163;
    public static final int quantum_ic_replay_30_white_24 = 2131166164;
    public static final int quantum_ic_replay_30_white_36 = 2131166165;
    /**
     * replay_30_white_36 at 2131166165 comes before this field at 2131166166, because the digit 3
     * sorts below the letter w.
     */
    public static final int quantum_ic_replay_white_24 = 2131166166;
    public static final int quantum_ic_skip_next_grey600_36 = 2131166167;
    public static final int quantum_ic_skip_next_white_24 = 2131166168;
    public static final int quantum_ic_skip_next_white_36 = 2131166169;
    public static final int quantum_ic_skip_previous_grey600_36 = 2131166170;
    public static final int quantum_ic_skip_previous_white_24 = 2131166171;
    public static final int quantum_ic_skip_previous_white_36 = 2131166172;
    public static final int quantum_ic_stop_grey600_36 = 2131166173;
    public static final int quantum_ic_stop_grey600_48 = 2131166174;
    public static final int quantum_ic_stop_white_24 = 2131166175;
    public static final int quantum_ic_volume_off_grey600_36 = 2131166176;
    public static final int quantum_ic_volume_off_white_36 = 2131166177;
    public static final int quantum_ic_volume_up_grey600_36 = 2131166178;
    public static final int quantum_ic_volume_up_white_36 = 2131166179;
    /**
     * The two tooltip_frame_ fields close the table with its highest values, 2131166273 and
     * 2131166274. The 93 numbers from 2131166180 to 2131166272 have no field here.
     */
    public static final int tooltip_frame_dark = 2131166273;
    public static final int tooltip_frame_light = 2131166274;

    static {
        // This runs once, when the class is initialized, for example on the first read of
        // maneuver_icon_motorail. It is the only assignment to that blank final, and without it
        // the class would not compile.
        maneuver_icon_motorail = 2131165858;
    }
}
