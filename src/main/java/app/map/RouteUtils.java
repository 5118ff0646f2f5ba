/*
 * Static helpers for map and route screens: they format distances and durations into localized
 * strings through string resources, do geometry on coordinates (bearing, bounding box, copies),
 * copy route options per transport mode, build address text and image URL lists, and read display
 * sizes. formatDistance reads the distance-unit preference and, when it is automatic, the default
 * locale's country. formatDurationSeconds delegates to formatDuration, bearingBetween builds on
 * toShiftedLatLon, copyBoundingBox on copyCoordinate, formatAddress on emptyToNull, and the
 * screen-size methods on displaySize. The class keeps no per-call state; its static fields are set
 * once when the class loads.
 */
package app.map;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.WindowManager;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.TransitType;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.search.ImageMedia;
import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.Place;
import com.jaguar.routeplanner.R;

import app.resources.ResourceIds;
import app.sender.model.Address2;
import app.settings.AppPreferences;
import app.settings.DistanceUnit;
import app.util.NumberUtils;
import app.util.StringPair;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class RouteUtils {
    /**
     * Fifteen seconds expressed in milliseconds, i.e. 15000.
     */
    public static final long defaultTimeoutMillis = TimeUnit.SECONDS.toMillis(15);

    public static final String className = RouteUtils.class.getSimpleName();

    public static final Uri shareUrl = Uri.parse("http://share.here.com");

    /**
     * A pattern for matching coordinate values
     */
    public static final Pattern coordinatePattern = Pattern.compile("[-+]?\\d{1,3}[\\.]\\d+");

    /**
     * Twelve drawable ids, valid indexes 0 to 11; the same length as routePlannerIcons.
     */
    public static final int[] listRouteIcons = {
            R.drawable.list_route_1,
            R.drawable.list_route_2,
            R.drawable.list_route_3,
            R.drawable.list_route_4,
            R.drawable.list_route_5,
            R.drawable.list_route_6,
            R.drawable.list_route_7,
            R.drawable.list_route_8,
            R.drawable.list_route_9,
            R.drawable.list_route_10,
            R.drawable.list_route_11,
            R.drawable.list_route_12
    };

    public static final int[] routePlannerIcons = {
            R.drawable.route_planner_1,
            R.drawable.route_planner_2,
            R.drawable.route_planner_3,
            R.drawable.route_planner_4,
            R.drawable.route_planner_5,
            R.drawable.route_planner_6,
            R.drawable.route_planner_7,
            R.drawable.route_planner_8,
            R.drawable.route_planner_9,
            R.drawable.route_planner_10,
            R.drawable.route_planner_11,
            R.drawable.route_planner_12
    };

    /**
     * Builds a two-layer drawable; LayerDrawable draws layers in array order, so source2 is
     * painted on top of source1.
     */
    public static Drawable layeredDrawable(Resources resources, int source1, int source2) {
        Drawable image1 = resources.getDrawable(source1);
        Drawable image2 = resources.getDrawable(source2);
        Drawable[] layers = {
                image1,
                image2,
        };

        return new LayerDrawable(layers);
    }

    /**
     * Moves latitude into 0..180 and longitude into 0..360 for valid input; the shift is the same
     * for every point, so differences between two shifted points equal differences between the raw
     * ones.
     */
    public static double[] toShiftedLatLon(GeoCoordinate a) {
        double latShifted = a.getLatitude() + 90 /* 0->180 from south pole to north pole */;
        double lonShifted = a.getLongitude() + 180 /* 0->360 west to east */;

        double[] shifted = new double[]{latShifted, lonShifted};
        return shifted;
    }

    /**
     * Returns the bearing for segment (A, B).
     *
     * @param a GeoCoordinate A.
     * @param b GeoCoordinate B.
     * @return Bearing in radian.
     */
    public static double bearingBetween(GeoCoordinate a, GeoCoordinate b) {
        // Treats latitude and longitude as flat x/y axes, so the result is the planar angle of the
        // degree differences, not a great-circle bearing.
        double[] s = toShiftedLatLon(a);
        double latS = s[0];
        double lonS = s[1];

        double[] e = toShiftedLatLon(b);
        double latE = e[0];
        double lonE = e[1];

        double dLon = lonE - lonS;
        double dLat = latE - latS;

        // atan2(dLat, dLon) measures counter-clockwise from east in the range -π..π.
        double bearing = (Math.atan2(dLat, dLon));

        // Negating makes the angle clockwise and adding π/2 moves zero to north: due north (dLat
        // 1, dLon 0) gives π/2 → 0; due east gives 0 → π/2; due west gives π → -π/2, which the
        // wrap below turns into 3π/2.
        bearing = -bearing;
        bearing += Math.PI / 2;  // Add 90 degrees to get from East=0 system to North=0 system
        // Maps the negative part of the -π/2..3π/2 range up by a full turn, so the result always
        // lies in 0..2π.
        if (bearing < 0) {
            bearing += 2 * Math.PI;
        }

        return bearing;
    }

    /**
     * Starts from a new RouteOptions and copies only the flags listed for the given mode;
     * everything else, including the transport mode itself, keeps the defaults of a new instance,
     * and any mode not listed gets fully default options.
     */
    public static RouteOptions copyOptionsForMode(RouteOptions fromOptions, RouteOptions.TransportMode mode) {
        RouteOptions toOptions = new RouteOptions();
        switch (mode) {
            case CAR:
                toOptions.setTunnelsAllowed(fromOptions.areTunnelsAllowed());
                toOptions.setFerriesAllowed(fromOptions.areFerriesAllowed());
                toOptions.setDirtRoadsAllowed(fromOptions.areDirtRoadsAllowed());
                toOptions.setHighwaysAllowed(fromOptions.areHighwaysAllowed());
                toOptions.setTollRoadsAllowed(fromOptions.areTollRoadsAllowed());
                toOptions.setCarShuttleTrainsAllowed(fromOptions.areCarShuttleTrainsAllowed());
                toOptions.setCarpoolAllowed(fromOptions.isCarpoolAllowed());
                break;
            case PEDESTRIAN:
                toOptions.setFerriesAllowed(fromOptions.areFerriesAllowed());
                toOptions.setParksAllowed(fromOptions.areParksAllowed());
                break;
            case PUBLIC_TRANSPORT:
                toOptions.setFerriesAllowed(fromOptions.areFerriesAllowed());
                toOptions.setPublicTransportTypeAllowed(TransitType.BUS_PUBLIC, fromOptions.isPublicTransportTypeAllowed(TransitType.BUS_PUBLIC));
                toOptions.setPublicTransportTypeAllowed(TransitType.RAIL_METRO, fromOptions.isPublicTransportTypeAllowed(TransitType.RAIL_METRO));
                toOptions.setPublicTransportTypeAllowed(TransitType.RAIL_LIGHT, fromOptions.isPublicTransportTypeAllowed(TransitType.RAIL_LIGHT));
                toOptions.setPublicTransportTypeAllowed(TransitType.RAIL_REGIONAL, fromOptions.isPublicTransportTypeAllowed(TransitType.RAIL_REGIONAL));
                break;
            default:
                break;

        }

        return toOptions;
    }

    /**
     * Picks a unit system, then chooses a unit and rounding by distance band, and finally joins
     * value and unit through a format resource.
     */
    public static String formatDistance(Context context, double distanceInMeters) {
        DistanceUnit distanceUnit = AppPreferences.getInstance().units.getValue();
        NavigationManager.UnitSystem unitSystem;
        if (distanceUnit == DistanceUnit.AUTOMATIC) {
            // pick the unit system from the country of the default locale
            String country = Locale.getDefault().getCountry();
            // The defaultCountries check runs first, so a country in both sets gets the US
            // imperial system.
            if (DistanceUnit.defaultCountries.contains(country)) {
                unitSystem = NavigationManager.UnitSystem.IMPERIAL_US;
            } else if (DistanceUnit.imperialCountries.contains(country)) {
                unitSystem = NavigationManager.UnitSystem.IMPERIAL;
            } else {
                unitSystem = NavigationManager.UnitSystem.METRIC;
            }
        } else {
            unitSystem = distanceUnit.unitSystem;
        }

        // the final result out of this method is the unit along with the value
        StringPair result = new StringPair();

        // Number formatting follows the default locale, with grouping separators for large values.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(true);

        if (unitSystem == NavigationManager.UnitSystem.IMPERIAL_US) {
            // NaN or negative distances yield the not-available text, still paired with the band's
            // smallest unit.
            if (Double.isNaN(distanceInMeters) || distanceInMeters < 0) {
                result.second = context.getString(ResourceIds.formatter_value_not_available);
                result.first = context.getString(ResourceIds.formatter_unit_foot);
            } else if (distanceInMeters < 160.9344) {// smaller than 0.1 mile * 1.609344
                result.second = format.format(NumberUtils.roundToMultiple(distanceInMeters / 0.3048, 10));
                result.first = context.getString(ResourceIds.formatter_unit_foot);
            } else if (distanceInMeters < 1770.2784000000001) {// smaller than 1.1 mile *1.609344
                double inMiles = distanceInMeters / 1.609344 / 1000;
                result.second = format.format(NumberUtils.roundToSignificantDigits(inMiles, 1));
                result.first = context.getString(ResourceIds.formatter_unit_mile);
            } else if (distanceInMeters < 16093.44) {// smaller than 10 mile * 1,609344
                double inMiles = distanceInMeters / 1.609344 / 1000;
                format.setMinimumFractionDigits(1);
                result.second = format.format(NumberUtils.roundToSignificantDigits(inMiles, 2));
                result.first = context.getString(ResourceIds.formatter_unit_mile);
            } else {
                // From 10 miles up, whole miles via Math.round.
                double inMile = distanceInMeters / 1.609344 / 1000;
                result.second = format.format(Math.round(inMile));
                result.first = context.getString(ResourceIds.formatter_unit_mile);
            }
        } else if (unitSystem == NavigationManager.UnitSystem.IMPERIAL) {
            if (Double.isNaN(distanceInMeters) || distanceInMeters < 0) {
                result.second = context.getString(ResourceIds.formatter_value_not_available);
                result.first = context.getString(ResourceIds.formatter_unit_yard);
            } else if (distanceInMeters < 160.9344) {// smaller than 0.1 mile * 1.609344
                result.second = format.format(NumberUtils.roundToMultiple(distanceInMeters / 0.9144, 5));
                result.first = context.getString(ResourceIds.formatter_unit_yard);
            } else if (distanceInMeters < 1609.344) {// smaller than 1 mile
                double inMiles = distanceInMeters / 1.609344 / 1000;
                result.second = format.format(NumberUtils.roundToSignificantDigits(inMiles, 1));
                result.first = context.getString(ResourceIds.formatter_unit_mile);
            } else if (distanceInMeters < 16093.44) {// smaller than 10 mile * 1,609344
                double inMiles = distanceInMeters / 1.609344 / 1000;
                result.second = format.format(NumberUtils.roundToSignificantDigits(inMiles, 2));
                result.first = context.getString(ResourceIds.formatter_unit_mile);
            } else {
                double inMile = distanceInMeters / 1.609344 / 1000;
                result.second = format.format(Math.round(inMile));
                result.first = context.getString(ResourceIds.formatter_unit_mile);
            }
        } else {
            if (Double.isNaN(distanceInMeters) || distanceInMeters < 0) {
                result.second = context.getString(ResourceIds.formatter_value_not_available);
                result.first = context.getString(ResourceIds.formatter_unit_meter);
            } else if (distanceInMeters < 998) {// smaller than 998 meters round to the nearest 5
                result.second = format.format(NumberUtils.roundToMultiple(distanceInMeters, 5));
                result.first = context.getString(ResourceIds.formatter_unit_meter);
            } else if (distanceInMeters < 9950) {// smaller than 9.95 Kilometers
                double inKm = distanceInMeters / 1000;
                result.second = format.format(NumberUtils.roundToSignificantDigits(inKm, 2));
                result.first = context.getString(ResourceIds.formatter_unit_kilometer);
            } else {
                double inKm = distanceInMeters / 1000;
                result.second = format.format(Math.round(inKm));
                result.first = context.getString(ResourceIds.formatter_unit_kilometer);
            }
        }

        return context.getString(ResourceIds.formatter_distance_value_with_unit, result.second, result.first);
    }

    /**
     * This function ensures we show the following format for duration:
     * > one day and one hour
     * > x days and y hours
     * > x hours and y mins
     * > 10 mins
     * > 20 secs
     *
     * @param context Context
     * @param millis  millis
     * @return string representation for millis. The string could be empty if millis is invalid
     */
    public static String formatDuration(Context context, long millis) {
        // Negative input yields an empty string, while exactly zero is shown as zero minutes.
        if (millis < 0) {
            return "";
        }
        if (millis == 0) {
            return context.getString(R.string.comp_utils_minutes, 0);
        }

        int d;
        int h;
        int m;
        int s;

        // Works in whole seconds; any remainder under one second is dropped.
        int duration = (int) (millis / 1000);

        // d is whole days, h the hours left after days, m the minutes left after hours; s is the
        // total seconds cut down to a multiple of ten and is only used when the duration is under
        // a minute, e.g. 45000 ms → 40.
        d = (int) (duration / (3600 * 24));
        h = (int) (duration / 3600) % 24;
        m = (int) (duration / 60) % 60;
        s = (int) (duration / 10) * 10;

        // At most two units are shown and smaller ones are dropped: 90061000 ms is 90061 s, giving
        // d=1, h=1, m=1, and yields the days-and-hours text.
        if (d > 0) {
            if (h > 0) {
                return context.getString(R.string.comp_utils_days_hours, d, h);
            } else {
                return context.getString(R.string.comp_utils_days, d);
            }
        } else {
            // 3720000 ms is 3720 s, giving h=1, m=2 and the hours-and-minutes text; with m=0 only
            // hours are shown.
            if (h > 0) {
                if (m > 0) {
                    return context.getString(R.string.comp_utils_hours_minutes, h, m);
                } else {
                    return context.getString(R.string.comp_utils_hours, h);
                }
            } else {
                if (m > 0) {
                    return context.getString(R.string.comp_utils_minutes, m);
                } else {
                    // Under a minute the seconds text is used, so 500 ms gives zero seconds,
                    // unlike exactly 0 ms, which gives zero minutes.
                    return context.getString(R.string.comp_utils_seconds, s);
                }
            }
        }
    }

    /**
     * @param context         Context
     * @param durationSeconds duration in seconds
     * @return readable duration format
     */
    public static String formatDurationSeconds(Context context, long durationSeconds) {
        int millis = (int) (durationSeconds * 1000L);

        // Zero seconds is shown as one minute (60000 ms) rather than as zero.
        if (durationSeconds == 0) {
            // this value is used to prevent the case 0 seconds is actually 0 seconds
            // there is still could be a few more seconds behind.
            return RouteUtils.formatDuration(context, 60 * 1000);
        }

        return RouteUtils.formatDuration(context, millis);
    }

    /**
     * Computes and returns the geographic bounding box from a list of geo coordinates.
     *
     * @param geoCoordinateCollection collection to process
     * @return geo box object (null if geoCoordinateList param is null)
     */
    public static GeoBoundingBox boundingBoxOf(Collection<GeoCoordinate> geoCoordinateCollection) {
        // A null collection yields null; null elements are skipped.
        if (geoCoordinateCollection == null) {
            return null;
        }

        double maxLat = 0.0;
        double maxLon = 0.0;
        double minLat = 0.0;
        double minLon = 0.0;

        // The first non-null coordinate seeds all four extremes; if there is none, the box stays
        // at (0,0)–(0,0).
        boolean firstGeo = true;
        for (GeoCoordinate gc : geoCoordinateCollection) {
            if (gc == null) {
                continue;
            }

            double lat = gc.getLatitude();
            double lon = gc.getLongitude();
            if (firstGeo) {
                maxLat = lat;
                minLat = lat;
                minLon = lon;
                maxLon = lon;
                firstGeo = false;
                continue;
            }

            if (minLat > lat) {
                minLat = lat;
            }
            if (minLon > lon) {
                minLon = lon;
            }

            if (maxLat < lat) {
                maxLat = lat;
            }
            if (maxLon < lon) {
                maxLon = lon;
            }
        }

        // The top-left corner is (max latitude, min longitude) and the bottom-right is (min
        // latitude, max longitude); e.g. points (10,20) and (5,30) give (10,20) and (5,30).
        GeoCoordinate topLeft = new GeoCoordinate(maxLat, minLon);
        GeoCoordinate bottomRight = new GeoCoordinate(minLat, maxLon);
        GeoBoundingBox gbox = new GeoBoundingBox(topLeft, bottomRight);
        return gbox;
    }

    public static GeoCoordinate copyCoordinate(GeoCoordinate c) {
        if (c == null) {
            return null;
        }

        // Builds a new coordinate from latitude, longitude and altitude, so changing the copy
        // leaves the source untouched.
        GeoCoordinate n = new GeoCoordinate(c.getLatitude(), c.getLongitude(), c.getAltitude());
        return n;
    }

    public static GeoBoundingBox copyBoundingBox(GeoBoundingBox b) {
        if (b == null) {
            return b;
        }

        // Both corners are copied through copyCoordinate, so the new box shares no coordinate
        // objects with the source.
        GeoBoundingBox n = new GeoBoundingBox(copyCoordinate(b.getTopLeft()), copyCoordinate(b.getBottomRight()));
        return n;
    }

    /**
     * Maps the fractional part of the value onto an integer offset.
     */
    public static int computeOffset(double clr) {
        // The fractional part f lies in 0..1 for any sign, e.g. -0.25 gives 0.75; sin(f) then lies
        // in 0..about 0.8415, so the result runs from 32000 at f=0 down to about 5156, e.g. f=0.5
        // gives about 16707.
        int offset = (int) ((1.0 - Math.sin(clr - Math.floor(clr))) * 31900.0 + 100.0);

        return offset;

    }

    /**
     * Converting empty strings to null lets Joiner.skipNulls drop blank address parts.
     */
    public static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    public static String formatAddress(Address2 address2) {
        if (address2 == null) {
            return "";
        }

        // Street and house are joined with a space; if both are empty the joined "" becomes null,
        // so line2 gets no leading ", ".
        String line1 = emptyToNull(Joiner.on(" ").skipNulls().join(
                emptyToNull(address2.street),
                emptyToNull(address2.house)));

        // Non-empty parts are joined with ", ", e.g. street S, house H and city C with other
        // fields empty give "S H, C".
        String line2 = Joiner.on(", ").skipNulls().join(
                line1,
                emptyToNull(address2.postalCode),
                emptyToNull(address2.district),
                emptyToNull(address2.city),
                emptyToNull(address2.county),
                emptyToNull(address2.countryCode));

        return line2;

    }

    /**
     * place must not be null; only media of type IMAGE are used, each giving its sized link when
     * non-empty, else its default URL, and none when both are empty.
     */
    public static List<String> imageUrls(Place place, int width, int height) {
        List<String> urls = new ArrayList<>();

        // process results images
        if (place.getImages() != null
                && place.getImages().getItems() != null) {
            for (Media image : place.getImages().getItems()) {
                if (image.getType() == Media.Type.IMAGE) {
                    ImageMedia imageMedia = (ImageMedia) image;

                    String resolutionImage = imageMedia.getDimensionHref(width, height);
                    String defaultImage = imageMedia.getUrl();

                    if (!TextUtils.isEmpty(resolutionImage)) {
                        urls.add(resolutionImage);
                    } else if (!TextUtils.isEmpty(defaultImage)) {
                        urls.add(defaultImage);
                    }
                }
            }
        }

        return urls;
    }

    /**
     * Returns the display size in both orientations, (x, y) first and then swapped.
     */
    public static List<Pair<Integer, Integer>> screenSizes(WindowManager windowManager) {
        Point size = displaySize(windowManager);
        return Lists.newArrayList(
                Pair.create(size.x, size.y),
                Pair.create(size.y, size.x));
    }

    /**
     * Portrait returns the display size as reported, any other orientation returns it swapped.
     */
    public static Pair<Integer, Integer> screenSizeForOrientation(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        Point size = displaySize(activity.getWindowManager());
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return Pair.create(size.x, size.y);
        } else {
            return Pair.create(size.y, size.x);
        }
    }

    /**
     * Display.getSize fills the given Point with the display width and height.
     */
    public static Point displaySize(WindowManager windowManager) {
        Point p = new Point();
        windowManager.getDefaultDisplay().getSize(p);
        return p;
    }

    /**
     * Resolves each resource id in order into an array of the same length; an empty id array gives
     * an empty result.
     */
    public static String[] getStrings(Context context, int[] resIds) {
        String[] strings = new String[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            int id = resIds[i];
            strings[i] = context.getString(id);
        }
        return strings;
    }

}
