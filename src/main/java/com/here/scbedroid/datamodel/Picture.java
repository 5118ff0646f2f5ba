/*
 * Adds nothing to ImageEmbedded; the type names the image that Interest holds.
 */
package com.here.scbedroid.datamodel;

public class Picture extends ImageEmbedded {

}
