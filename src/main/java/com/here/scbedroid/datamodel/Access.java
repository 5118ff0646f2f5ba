/*
 * Holds five Gson-exposed boolean flags that a socialUser carries in its access field.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class Access {

	@Expose public boolean visibleOutsideCircle;
	@Expose public boolean firstTime;
	@Expose public boolean published;
	@Expose public boolean edited;
	@Expose public boolean seeWelcome;
	
}
