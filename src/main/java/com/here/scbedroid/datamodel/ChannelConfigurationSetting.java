/*
 * One key/value String pair inside the channelConfiguration list of a MaplingsPreferencesSetting.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class ChannelConfigurationSetting {

	@Expose public String key;
	@Expose public String value;
	
}
