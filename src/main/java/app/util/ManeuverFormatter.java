/*
 * Turns route maneuvers into display text and icon resource ids. getManeuverInstruction asks
 * getTurnInstructionText for a localized phrase chosen by the maneuver's action and turn ordinals,
 * and falls back to a compass heading from getDirectionName. getManeuverRoadLabel picks the
 * current or next road, looks ahead along the maneuver list when that is blank, and lets signpost
 * exit directions replace the result. joinRoadNameAndNumber formats the road labels, and
 * isCarShuttleTrain decides both the ferry wording and the motorail icon; all methods are static
 * and share no state.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Signpost;

import java.util.List;

import app.resources.DrawableIds;
import app.resources.ResourceIds;
import app.text.Helpers;

/**
 * ManeuverFormatter
 */
public class ManeuverFormatter {
    public static final String TAG = "l";

    /**
     * When both are non-empty, the divider string receives the number first, then the name. If
     * only one is non-empty, that one is returned; if both are empty, roadName itself is returned,
     * so null or "" passes through.
     */
    public static String joinRoadNameAndNumber( Context ctx, String roadName, String roadNumber ) {
        if ( !TextUtils.isEmpty(roadName) && !TextUtils.isEmpty(roadNumber) ) {
            return ctx.getString(ResourceIds.directions_maneuver_road_name_divider,
                    roadNumber, roadName);
        }
        if ( !TextUtils.isEmpty(roadNumber) ) {
            return roadNumber;
        }
        return roadName;
    }

    public static String getDirectionName( Resources res, Integer direction ) {
        // Bounds overlap at 23, 68, 113 and so on, and the earlier branch wins, so 23 is north and
        // 68 is northeast. Negative values fall through to the exception, and a null direction
        // fails on unboxing.
        if ( ((direction >= 337) && (direction < 360)) || ((direction >= 0) && (direction <= 23)) ) {
            return res.getString(ResourceIds.direction_north);
        }
        else if ( ((direction >= 23) && (direction <= 68)) ) {
            return res.getString(ResourceIds.direction_northeast);
        }
        else if ( ((direction >= 68) && (direction <= 113)) ) {
            return res.getString(ResourceIds.direction_east);
        }
        else if ( ((direction >= 113) && (direction <= 158)) ) {
            return res.getString(ResourceIds.direction_southeast);
        }
        else if ( ((direction >= 158) && (direction <= 203)) ) {
            return res.getString(ResourceIds.direction_south);
        }
        else if ( ((direction >= 203) && (direction <= 248)) ) {
            return res.getString(ResourceIds.direction_southwest);
        }
        else if ( ((direction >= 248) && (direction <= 293)) ) {
            return res.getString(ResourceIds.direction_west);
        }
        else if ( ((direction >= 293) && (direction <= 382)) ) {
            return res.getString(ResourceIds.direction_northwest);
        }
        else {
            throw new RuntimeException("Degree doesn't match the rules");
        }
    }

    /**
     * Returns a string with information of a maneuver handling road name etc
     *
     * @param context Android context
     * @param maneuver the maneuver to describe
     */
    public static String getManeuverInstruction( Context context, Maneuver maneuver ) {
        Resources res = context.getResources();

        String roadName = maneuver.getNextRoadName();
        // Only whether a next road name exists matters here; its text is not put into the
        // instruction.
        boolean hasRoadName = !StringUtils.isNullOrEmpty(roadName);

        // The turn phrase is wrapped in the towards text only when there is no next road name.
        String maneuverInstruction = getTurnInstructionText(res, maneuver, !hasRoadName);
        // A null or empty phrase, which getTurnInstructionText returns for unhandled cases, falls
        // back to heading in the compass direction of the maneuver's map orientation.
        if ( maneuverInstruction == null || maneuverInstruction.isEmpty() ) {
            return res.getString(ResourceIds.directions_maneuver_head_to, getDirectionName(res, maneuver.getMapOrientation()));
        }
        return maneuverInstruction;
    }

    public static int getManeuverIconResId( Context context, Maneuver.Icon icon, boolean darkTheme ) {
        if ( icon == null ) {
            // 0 means no icon; getIdentifier also returns 0 when no drawable has the built name.
            return 0;
        }

        // Example: an icon with ordinal 5 looks up "maneuver_icon_5_light" in the dark theme and
        // "maneuver_icon_5" otherwise.
        String drawableName = Helpers.newBuilder("maneuver_icon_").append(icon.ordinal()).append(darkTheme ? "_light" : "").toString();
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static int getManeuverIcon( Context context, Maneuver maneuver, boolean darkTheme ) {
        // Ferry maneuvers that run on a car shuttle train get the fixed motorail drawable instead
        // of the icon derived from the maneuver.
        if ( maneuver.getAction() == Maneuver.Action.FERRY && isCarShuttleTrain(maneuver) ) {
            return DrawableIds.maneuver_icon_motorail;
        }

        return getManeuverIconResId(context, maneuver.getIcon(), darkTheme);
    }

    public static String getTurnInstructionText(Resources res, Maneuver maneuver, boolean appendHeadTowards) {
        String instruction;
        Maneuver.Action action = maneuver.getAction();
        Maneuver.Turn turn = maneuver.getTurn();
        boolean isTrain = isCarShuttleTrain(maneuver);
        // cases are ordinals of Maneuver.Action
        switch (action.ordinal()) {
            case 2:
                instruction = res.getString(ResourceIds.directions_maneuver_end);
                return instruction;

            case 3:
                instruction = res.getString(ResourceIds.directions_maneuver_pt_get_on_here);
                return instruction;

            case 4:
                // cases are ordinals of Maneuver.Turn
                switch (turn.ordinal()) {
                    case 2:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_keep_middle);
                        break;
                    case 3:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_keep_right);
                        break;
                    case 4:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_slightly_right);
                        break;
                    case 5:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_right);
                        break;
                    case 6:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_sharply_right);
                        break;
                    case 7:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_keep_left);
                        break;
                    case 8:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_slightly_left);
                        break;
                    case 9:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_left);
                        break;
                    case 10:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_sharply_left);
                        break;
                    default:
                        // Turn ordinals outside 2 to 10 log a warning and return "" at once,
                        // skipping the towards wrapping.
                        Log.w(TAG, "'getTurnInstruction' does not handle case 'turn == " + turn + "'!");
                        return "";
                }
                if (appendHeadTowards)
                    instruction = res.getString(ResourceIds.directions_maneuver_turn_towards, instruction);
                return instruction;

            case 5:
                // cases are ordinals of Maneuver.Turn
                switch (turn.ordinal()) {
                    case 12:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_roundabout_exit_1);
                        return instruction;
                    case 13:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_roundabout_exit_2);
                        return instruction;
                    case 14:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_roundabout_exit_3);
                        return instruction;
                    case 15:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_roundabout_exit_4);
                        return instruction;
                    case 16:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_roundabout_exit_5);
                        return instruction;
                    case 17:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_roundabout_exit_6);
                        return instruction;
                    case 18:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_roundabout_exit_7);
                        return instruction;
                    case 19:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_roundabout_exit_8);
                        return instruction;
                    case 20:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_roundabout_exit_9);
                        return instruction;
                    case 21:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_roundabout_exit_10);
                        return instruction;
                    case 22:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_roundabout_exit_11);
                        return instruction;
                    case 23:
                        instruction = res.getString(ResourceIds.directions_maneuver_turn_roundabout_exit_12);
                        return instruction;

                    default:
                        Log.w(TAG, "'getTurnInstruction' does not handle case 'turn == " + turn + "'!");
                        return "";
                }

            case 6:
                instruction = res.getString(ResourceIds.directions_maneuver_uturn);
                return instruction;

            case 9:
                instruction = res.getString(ResourceIds.directions_maneuver_enter_highway);
                return instruction;

            case 10:
                instruction = res.getString(ResourceIds.directions_maneuver_leave_highway);
                return instruction;

            case 11:
                instruction = res.getString(ResourceIds.directions_maneuver_turn_left);
                return instruction;

            case 12:
                instruction = res.getString(ResourceIds.directions_maneuver_continue);
                return instruction;

            case 13:
                // The same action gives train or ferry wording, depending on isCarShuttleTrain.
                if (isTrain)
                    instruction = res.getString(ResourceIds.directions_maneuver_enter_car_shuttle_train);
                else
                    instruction = res.getString(ResourceIds.directions_maneuver_enter_ferry);
                return instruction;

            default:
                Log.w(TAG, "'getManeuverInstruction' does not handle case 'action == " + action + "'!");
                // break leaves the switch for the shared empty-string return below.
                break;
        }
        return "";
    }

    /**
     * Get the road label of a maneuver: road number and name, or the exit directions
     * of its signpost if available.
     *
     * @return road label, may be null or empty
     */
    public static String getManeuverRoadLabel( Context ctx, Maneuver maneuver, List<Maneuver> maneuverList ) {
        // For junctions, roundabouts and the first maneuver of the route the next road's
        //  name and number are used.
        final int manIdx = maneuverList.indexOf(maneuver);
        String roadName = maneuver.getRoadName();
        String roadNumber = maneuver.getRoadNumber();

        Maneuver.Action action = maneuver.getAction();
        boolean junctionOrRoundabout = action == Maneuver.Action.JUNCTION || action == Maneuver.Action.ROUNDABOUT;

        // manIdx is -1 when the maneuver is not in the list. Then only junctions and roundabouts
        // switch to the next road here, and the look-ahead below starts at index 0.
        if ( junctionOrRoundabout || (manIdx == 0) ) {
            roadName = maneuver.getNextRoadName();
            roadNumber = maneuver.getNextRoadNumber();
        }

        String roadNameNumber = joinRoadNameAndNumber(ctx, roadName, roadNumber);

        // Use the road of the upcoming maneuvers within 750 m if we don't have a road name and number
        if ( TextUtils.isEmpty(roadNameNumber) ) {
            // Distance is checked before it is added, so a maneuver past 750 m can still be used.
            // Example: 500 then 400 reaches the second maneuver at 900 m. Only a non-empty result
            // ends the loop.
            int distance = 0;
            int i = manIdx + 1;
            Maneuver nextManeuver = i < maneuverList.size() ? maneuverList.get(i) : null;
            // The label is reset to null so an empty string from above does not stop the loop. If
            // no later maneuver yields a road, the label stays null unless a signpost supplies
            // one.
            roadNameNumber = null;

            while ( (distance < 750) && (nextManeuver != null) && TextUtils.isEmpty(roadNameNumber) ) {
                distance += nextManeuver.getDistanceFromPreviousManeuver();
                roadNameNumber = joinRoadNameAndNumber(ctx, nextManeuver.getNextRoadName(),
                        nextManeuver.getNextRoadNumber());

                i++;
                // Running past the end of the list sets nextManeuver to null, which ends the loop.
                nextManeuver = i < maneuverList.size() ? maneuverList.get(i) : null;
            }
        }
        // Add a more detailed sign post if available (May not be present everywhere)
        Signpost signPost = maneuver.getSignpost();
        if ( signPost != null ) {
            List<Signpost.LocalizedLabel> directionList = signPost.getExitDirections();

            String exitDirection = null;

            if ( directionList != null ) {
                /* Prepare exit directions */

                for ( int i = 0; i < directionList.size(); i++ ) {
                    // Non-empty texts are chained through the divider, so exits A, B, C become
                    // divider(divider(A, B), C); empty texts are skipped without breaking the
                    // chain.
                    String roadExit = directionList.get(i).getText();
                    // Skip empty exit directions
                    if ( !TextUtils.isEmpty(roadExit) ) {
                        // Append direction if more directions are available
                        if ( exitDirection != null ) {
                            roadExit = ctx.getString(ResourceIds.directions_maneuver_road_name_divider, exitDirection, roadExit);
                        }

                        exitDirection = roadExit;
                    }
                }
            }
            // exitDirection stays null when the list is missing or every text is empty, and the
            // road label is then left as it was.
            if ( exitDirection != null ) {
                // String "exit towards <exit directions>"
                final String exitString = ctx.getString(
                        ResourceIds.directions_maneuver_exit_directions_towards, roadName,
                        exitDirection);
                // The exit string uses roadName alone, not the joined label, and replaces whatever
                // the road lookup found.
                roadNameNumber = exitString;
            }
        }

        // The result can be null, empty, a joined road name and number, or the exit-towards text.
        return roadNameNumber;
    }

    public static boolean isCarShuttleTrain( Maneuver maneuver ) {
        final List<RoadElement> roadElements = maneuver.getRoadElements();
        // Only the first road element is checked; a null or empty list counts as not a train.
        boolean result = roadElements != null && !roadElements.isEmpty();
        if ( result ) {
            final RoadElement roadElement = roadElements.get(0);
            result = roadElement.getAttributes().contains(RoadElement.Attribute.CAR_SHUTTLE_TRAIN);
        }
        return result;
    }

}
