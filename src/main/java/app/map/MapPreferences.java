/*
 * Lazily created singleton group of persisted map values, the last map center and zoom level.
 * reset clears both values and saves them asynchronously.
 */
package app.map;

import app.settings.AppPreferences;

import com.here.sdk.extension.preferences.AbstractPersistentValueGroup;
import com.here.sdk.extension.preferences.FloatPersistentValue;
import com.here.sdk.extension.preferences.GeoCoordinatePersistentValue;
import com.here.sdk.extension.preferences.PersistentValue;

/**
 * Map preferences
 */
public class MapPreferences extends AbstractPersistentValueGroup
{
	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully built object.
	 */
	public static volatile MapPreferences instance;

	public MapPreferences() {
		super(AbstractPersistentValueGroup.context, "MapPreferences", false, 0);
	}

	public static MapPreferences getInstance() {
		if (instance == null)
		{
			synchronized (AppPreferences.class)
			{
				if (instance == null)
				{
					instance = new MapPreferences();
				}
			}
		}
		return instance;
	}

	/**
	 * Last map parameters
	 */
	public final GeoCoordinatePersistentValue lastCenter = new GeoCoordinatePersistentValue(
			"LAST_MAP_CENTER", "MapPreferences", null, store);

	/**
	 * Defaults to 17 when nothing is stored.
	 */
	public final FloatPersistentValue lastZoomLevel = new FloatPersistentValue(
			"LAST_MAP_ZOOMLEVEL", name, 17f, store);

	public static void reset()
	{
		// Dropping the cached instance makes the next getInstance build a fresh group, whose
		// values are then overwritten: center to null and zoom to 0.
		instance = null;
		PersistentValue center = getInstance().lastCenter;
		center.value = null;
		center.saveAsync();
		PersistentValue zoomLevel = getInstance().lastZoomLevel;
		zoomLevel.value = 0.0F;
		zoomLevel.saveAsync();
	}
}
