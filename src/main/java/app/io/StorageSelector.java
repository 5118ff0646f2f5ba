package app.io;

import app.catalog.loader.StorageLocation;
import app.settings.AppPreferences;

import com.here.sdk.extension.preferences.EnumPersistentValue;

/**
 * The storage location chosen for map data, kept in AppPreferences.storageLocation.
 */
public final class StorageSelector {

    private StorageSelector() {}

    public static StorageLocation getStorageLocation() {
        return AppPreferences.getInstance().storageLocation.getValue();
    }

    /**
     * Takes effect for the map data after the app restarts.
     */
    public static void setStorageLocation(StorageLocation location) {
        EnumPersistentValue<StorageLocation> value = AppPreferences.getInstance().storageLocation;
        value.value = location.name();
        value.save();
    }
}
