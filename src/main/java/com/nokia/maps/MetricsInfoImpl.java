package com.nokia.maps;

import com.nokia.maps.annotation.InternalNative;

/**
 * Aggregated statistics of a single metric.
 *
 */
public final class MetricsInfoImpl {
    @InternalNative
    public String name;
    @InternalNative
    public double sumRT;
    @InternalNative
    public double minRT;
    @InternalNative
    public double maxRT;
    @InternalNative
    public double avgRT;
    @InternalNative
    public long count;
    @InternalNative
    public long failures;

    @InternalNative
    public double sumValue;
    @InternalNative
    public double minValue;
    @InternalNative
    public double maxValue;
    @InternalNative
    public double avgValue;

    // Constructor private, created by JNI if needed
    @InternalNative
    private MetricsInfoImpl() {
    }

    /**
     * Update metrics information whith new data
     *
     * @param rt    Response time
     * @param value Value
     * @param success Result of operation
     */
    public void update(double rt, double value, boolean success)
    {
        // Count, sums and averages change together under this lock, so concurrent updates cannot
        // lose an increment or divide a sum by a stale count.
        synchronized (this) {
            if (!success) {
                ++failures;
            }
            ++count;
            sumRT += rt;
            sumValue += value;

            if (rt < minRT) {
                minRT = rt;
            }
            if (rt > maxRT) {
                maxRT = rt;
            }
            if (value < minValue) {
                minValue = value;
            }
            if (value > maxValue) {
                maxValue = value;
            }

            // Averages are recomputed from running sums each time; count is at least 1 here.
            // Samples rt 2.0 then 4.0 give sumRT 6.0, count 2, avgRT 3.0.
            avgRT = sumRT / count;
            avgValue = sumValue / count;
        }
    }

    /**
     * Constructor for initializing metrics information with initial data
     *
     * @param name    Metrics name
     * @param rt      Response time
     * @param value   Value
     * @param success Operation result
     */
    public MetricsInfoImpl(String name, double rt, double value, boolean success)
    {
        // Min, max and average are seeded with the first sample, so the comparisons in update
        // start from a real value rather than zero. Failures starts at 1 when that first sample
        // failed.
        this.name      = name;
        this.sumRT     = rt;
        this.minRT     = rt;
        this.maxRT     = rt;
        this.avgRT     = rt;
        this.count     = 1;
        this.failures  = success ? 0 : 1;
        this.sumValue  = value;
        this.minValue  = value;
        this.maxValue  = value;
        this.avgValue  = value;
    }
}
