/*
 * Names one channel and lists its key/value ChannelConfigurationSetting entries, as an element of
 * MaplingsPreferences.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MaplingsPreferencesSetting {

	@Expose public String channel;
	@Expose public List<ChannelConfigurationSetting> channelConfiguration;
	
}
