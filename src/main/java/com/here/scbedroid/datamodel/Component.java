/*
 * Base for the layout components of socialUser: integer x and y coordinates plus a visibility
 * flag.
 */
package com.here.scbedroid.datamodel;

import com.google.gson.annotations.Expose;

public class Component {

	@Expose public int xcoord;
	@Expose public int ycoord;
	@Expose public boolean visible;
	
}
