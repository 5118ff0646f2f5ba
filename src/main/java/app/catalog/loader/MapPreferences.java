/*
 * Holds the persistent catalog and update settings of the map loader as one process-wide group,
 * created lazily by getInstance(). Each field wraps one stored key with its default value. Several
 * values are built in the constructor without keeping a reference to them. MapServiceConnector
 * reads the last-check timestamp, the check interval and the update-available flag from here.
 */
package app.catalog.loader;

import android.content.Context;

import com.here.sdk.extension.preferences.AbstractPersistentValueGroup;
import com.here.sdk.extension.preferences.BooleanPersistentValue;
import com.here.sdk.extension.preferences.IntegerPersistentValue;
import com.here.sdk.extension.preferences.LongPersistentValue;
import com.here.sdk.extension.preferences.StringPersistentValue;

public class MapPreferences extends AbstractPersistentValueGroup {
    /**
     * Uses the literal group name instead of name. Field initializers like this run after the
     * super constructor, so inherited fields such as store already hold what that constructor
     * assigned.
     */
    public final StringPersistentValue mapCatalogLocale =
            new StringPersistentValue(MAP_CATALOG_LOCALE, "GeneralPreferences", "", store);

    public final StringPersistentValue currentMapVersion =
            new StringPersistentValue(CURRENT_MAP_VERSION, name, "", store);

    /**
     * Defaults to 0, so before the first stored check the elapsed time equals the current epoch
     * millis and exceeds the default interval.
     */
    public final LongPersistentValue checkMapUpdatesTimestamp =
            newLongValue(CHECK_FOR_MAP_UPDATES_TIMESTAMP, 0L);

    public final LongPersistentValue updateCheckIntervalMillis;

    public final BooleanPersistentValue mapUpdateAvailable;

    public final BooleanPersistentValue mapUpdateNotificationShown;

    public final StringPersistentValue userDiskPath;

    private static final String CHECK_FOR_MAP_UPDATES_TIMESTAMP = "CHECK_FOR_MAP_UPDATES_TIMESTAMP";

    private static final String CHECK_FOR_VOICE_UPDATE_TIMESTAMP =
            "CHECK_FOR_VOICE_UPDATE_TIMESTAMP";

    private static final String IS_MAP_UPDATE_AVAILABE = "IS_MAP_UPDATE_AVAILABE";

    private static final String IS_VOICE_UPDATE_AVAILABE = "IS_VOICE_UPDATE_AVAILABE";

    // Catalog storage
    public static final String CURRENT_MAP_VERSION = "CURRENT_MAP_VERSION";

    private static final String MAP_CATALOG_LOCALE = "MAP_CATALOG_LOCALE";

    public static final String UPDATE_CHECK_INTERVAL_MILLIS = "UPDATE_CHECK_INTERVAL_MILLIS";

    // User defined path
    public static final String USER_DISK_PATH_PREFERENCE = "USER_DISK_PATH_PREFERENCE";

    public static final String MAP_UPDATE_NOTIFICATION_SHOWN = "MAP_UPDATE_NOTIFICATION_SHOWN";
    public static final String VOICE_UPDATE_NOTIFICATION_SHOWN = "VOICE_UPDATE_NOTIFICATION_SHOWN";

    private static final String SELECTED_VOICE = "SELECTED_VOICE";

    public final IntegerPersistentValue mapDownloadFlags;
    public final IntegerPersistentValue voiceDownloadFlags;

    public static volatile MapPreferences instance;

    public MapPreferences(Context context) {
        super(context, "GeneralPreferences", false, 0);
        // Values created without a stored reference, here and below for the voice keys and
        // SELECTED_VOICE, cannot be reached through this class's fields.
        newLongValue(CHECK_FOR_VOICE_UPDATE_TIMESTAMP, 0L);
        // 24 hours
        updateCheckIntervalMillis = newLongValue(UPDATE_CHECK_INTERVAL_MILLIS, 86400000L);
        mapUpdateAvailable = new BooleanPersistentValue(IS_MAP_UPDATE_AVAILABE, name, false, store);
        new BooleanPersistentValue(IS_VOICE_UPDATE_AVAILABE, name, false, store);
        mapUpdateNotificationShown = new BooleanPersistentValue(MAP_UPDATE_NOTIFICATION_SHOWN, name, false, store);
        new BooleanPersistentValue(VOICE_UPDATE_NOTIFICATION_SHOWN, name, false, store);
        new StringPersistentValue(SELECTED_VOICE, name, "", store);
        userDiskPath = new StringPersistentValue(USER_DISK_PATH_PREFERENCE, name, "", store);
        // Both download flag values use inline literal keys and default to 0.
        mapDownloadFlags = new IntegerPersistentValue("MapDownloadFlags", name, 0, store);
        voiceDownloadFlags = new IntegerPersistentValue("VoiceDownloadFlags", name, 0, store);
    }

    /**
     * Double-checked locking. The volatile instance lets the unsynchronized first read see a fully
     * built object, and the second null check inside the class lock stops two threads from each
     * creating one. The object is built from the static AbstractPersistentValueGroup.context as it
     * is at that first call.
     */
    public static MapPreferences getInstance() {
        if (instance == null) {
            synchronized (MapPreferences.class) {
                if (instance == null) {
                    instance = new MapPreferences(AbstractPersistentValueGroup.context);
                }
            }
        }
        return instance;
    }
}
