/*
 * Wraps the list of per-channel settings that userPreferences stores under maplings.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MaplingsPreferences {

	@Expose public List<MaplingsPreferencesSetting> settings;
	
}
