// Stand-in for the map SDK's TransitType. Order matters: TransitPlaceLink switches on the ordinals
// (0-3 buses, 4 metro, 5 light rail, 6-7 regional, 8-9 trains, 10 monorail, 11 aerial,
// 12 inclined, 13 water).
package com.here.android.mpa.common;

public enum TransitType {
    BUS_PUBLIC,
    BUS_TOURISTIC,
    BUS_INTERCITY,
    BUS_EXPRESS,
    RAIL_METRO,
    RAIL_LIGHT,
    RAIL_REGIONAL,
    TRAIN_REGIONAL,
    TRAIN_INTERCITY,
    TRAIN_HIGH_SPEED,
    MONORAIL,
    AERIAL,
    INCLINED,
    WATER,
    UNKNOWN
}
