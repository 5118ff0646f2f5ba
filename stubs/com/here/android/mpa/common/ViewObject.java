// Stand-in for the map SDK's ViewObject: the base of everything that can be selected on the map.
package com.here.android.mpa.common;

public abstract class ViewObject {
}
