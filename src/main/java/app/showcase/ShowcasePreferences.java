/*
 * Lazily created singleton holding persisted flags for the general and the place showcase
 * overlays, stored under the "GeneralPreferences" group.
 */
package app.showcase;

import com.here.sdk.extension.preferences.AbstractPersistentValueGroup;
import com.here.sdk.extension.preferences.BooleanPersistentValue;

/**
 * Preferences controlling whether the showcase overlays are shown.
 */
public class ShowcasePreferences extends AbstractPersistentValueGroup
{
	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully built object.
	 */
	public static volatile ShowcasePreferences instance;

	public ShowcasePreferences()
	{
		super(AbstractPersistentValueGroup.context, "GeneralPreferences", false, 0);
	}

	public static ShowcasePreferences getInstance()
	{
		if (instance == null)
		{
			synchronized (ShowcasePreferences.class)
			{
				if (instance == null)
				{
					instance = new ShowcasePreferences();
				}
			}
		}
		return instance;
	}

	/**
	 * Both flags default to true, so showcases appear until set otherwise; ShowcaseOverlayHelper
	 * turns the place flag off on a permanent hide.
	 */
	public final BooleanPersistentValue genShowcaseEnabled = new BooleanPersistentValue(
			"pref_key_gen_showcase_enabled", "GeneralPreferences", true, store);

	public final BooleanPersistentValue placeShowcaseEnabled = new BooleanPersistentValue(
			"pref_key_place_showcase_enabled", name, true, store);
}
