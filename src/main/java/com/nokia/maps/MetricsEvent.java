package com.nokia.maps;

import com.nokia.maps.annotation.Internal;

/**
 * Provides a convenient way to record metrics in a specifc time frame.
 *
 */
@Internal
public class MetricsEvent  {
    private String eventName;
    private double startTime;

    public MetricsEvent (String eventName) {
        this.eventName = eventName;
        // Start time is kept in seconds as a double, so record reports elapsed seconds with
        // millisecond resolution; 1500 ms elapsed gives 1.5.
        this.startTime = (double)System.currentTimeMillis() / 1000.0;
    }

    public MetricsEvent() {
        this(null);
    }

    /**
     * Records the event with time measurement and byte counting.
     * Generates a valid response time.
     *
     * @param bytesProcessed indicate size of some bytes
     * @param success true if the event succeeded
     */
    public void record(double bytesProcessed, boolean success) {
        // Elapsed time always counts from construction, not from an earlier record call, so
        // recording twice reports a growing time.
        double elapsedTime = (double)System.currentTimeMillis() / 1000.0 - startTime;
        MetricsProviderImpl.getInstance().record(eventName, elapsedTime, bytesProcessed, success);
    }

    /**
     * Records the event with time measurement and byte counting.
     * Generates a valid response time.
     *
     * @param eventName the name of the metrics event that finished
     * @param bytesProcessed indicate size of some bytes
     * @param success true if the event succeeded
     */
    public void record(String eventName, double bytesProcessed, boolean success) {
        // Overwrites the stored name, so later record(double, boolean) calls on this instance
        // report under this name.
        this.eventName = eventName;
        record(bytesProcessed, success);
    }
}
