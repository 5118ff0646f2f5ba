/*
 * Process-wide group of persisted app settings, each a typed value with its own storage key and
 * default, all written through the group's shared store. getInstance builds the single instance on
 * first use with double-checked locking; the fields are final and set in the constructor, so
 * callers read or write them through that instance.
 */
package app.settings;

import com.here.sdk.extension.preferences.AbstractPersistentValueGroup;
import com.here.sdk.extension.preferences.BooleanPersistentValue;
import com.here.sdk.extension.preferences.EnumPersistentValue;
import com.here.sdk.extension.preferences.StringPersistentValue;

import app.catalog.loader.StorageLocation;
import ui.mapoptions.MapOptionPresenter;

public class AppPreferences extends AbstractPersistentValueGroup {
    /**
     * Volatile, so a thread that sees a non-null reference outside the lock also sees the fully
     * built object.
     */
    public static volatile AppPreferences instance;
    public final BooleanPersistentValue beepEnabled;
    public final BooleanPersistentValue mapSchemePtEnabled;
    public final BooleanPersistentValue mapSchemeTrafficEnabled;
    public final BooleanPersistentValue notifyUserCarAdded;
    public final StringPersistentValue preferredCar;
    public final EnumPersistentValue<MapOptionPresenter.MapScheme> selectedMapScheme;
    public final BooleanPersistentValue storageModified;
    public final EnumPersistentValue<StorageLocation> storageLocation;
    public final EnumPersistentValue<DistanceUnit> units;
    public final BooleanPersistentValue vibrationsEnabled;

    private AppPreferences() {
        super(AbstractPersistentValueGroup.context, "AppPreferences", false, 0);
        // Defaults used while nothing is stored: SD_CARD storage, AUTOMATIC units, beep and
        // vibrations on, an empty preferred car, the MAP scheme, and the remaining flags off.
        storageLocation = new EnumPersistentValue<>("pref_key_storage_v1", "AppPreferences", StorageLocation.SD_CARD, store);
        storageModified = new BooleanPersistentValue("pref_key_storage_modified", name, false, store);
        units = new EnumPersistentValue<>("pref_key_units", name, DistanceUnit.AUTOMATIC, store);
        beepEnabled = new BooleanPersistentValue("pref_key_beep", name, true, store);
        vibrationsEnabled = new BooleanPersistentValue("pref_key_vibrations", name, true, store);
        preferredCar = new StringPersistentValue("pref_key_preferred_car", name, "", store);
        notifyUserCarAdded = new BooleanPersistentValue("pref_key_notify_user_car_added", name, false, store);
        selectedMapScheme = new EnumPersistentValue<>("pref_key_selected_map_scheme", name, MapOptionPresenter.MapScheme.MAP, store);
        mapSchemePtEnabled = new BooleanPersistentValue("pref_key_map_scheme_pt_enabled", name, false, store);
        mapSchemeTrafficEnabled = new BooleanPersistentValue("pref_key_map_scheme_traffic_enabled", name, false, store);
    }

    public static AppPreferences getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }
}
