/*
 * Inherits the position and visibility of Component unchanged; socialUser holds one as
 * journeysComponent.
 */
package com.here.scbedroid.datamodel;

public class JourneysComponent extends Component {

	
}
