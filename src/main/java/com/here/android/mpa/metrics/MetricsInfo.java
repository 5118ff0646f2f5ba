package com.here.android.mpa.metrics;

import com.nokia.maps.MetricsInfoImpl;
import com.nokia.maps.annotation.Internal;

/**
 * Immutable snapshot of one metric's statistics.
 */
@Internal
public final class MetricsInfo {

    /**
     * Copies every field at construction, so later changes to mi do not show here. mi must be
     * non-null.
     */
    public MetricsInfo(MetricsInfoImpl mi) {
        this.avgRT = mi.avgRT;
        this.avgValue = mi.avgValue;
        this.count = mi.count;
        this.failures = mi.failures;
        this.maxRT = mi.maxRT;
        this.maxValue = mi.maxValue;
        this.minRT = mi.minRT;
        this.minValue = mi.minValue;
        this.name = mi.name;
        this.sumRT = mi.sumRT;
        this.sumValue = mi.sumValue;
    }

    /** the average response time */
    public final double avgRT;
    /** the average value */
    public final double avgValue;
    /** the number of recordings */
    public final long count;
    /** the number of failures */
    public final long failures;
    /** the maximum response time */
    public final double maxRT;
    /** the maximum value */
    public final double maxValue;
    /** the minimum response time */
    public final double minRT;
    /** the minimum value */
    public final double minValue;
    /** the name of the metric */
    public final String name;
    /** the sum of response times */
    public final double sumRT;
    /** the sum of values */
    public final double sumValue;
}
