/*
 * Exposes the map SDK's MapService under this app's package and adds nothing to it.
 */
package com.here.hereautomobilecompanion.service;

import com.here.android.mpa.service.MapService;

public class HereMapService extends MapService {
}
