/*
 * Inherits the position and visibility of Component unchanged; socialUser holds one as
 * circlesComponent.
 */
package com.here.scbedroid.datamodel;

public class CirclesComponent extends Component {
	
}
