package com.nokia.maps;

import com.here.android.mpa.common.ConnectionInfo;
import com.here.android.mpa.metrics.MetricsProvider;
import com.nokia.maps.annotation.Internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@Internal
public class MetricsProviderImpl extends BaseNativeObject {
    /**
     * Volatile lets the unsynchronized null check in getInstance see a fully constructed instance
     * once another thread has published it.
     */
    private static volatile MetricsProviderImpl instance;
    private static Object instanceLock = new Object();
    private ConnectionInfo connectionInfo = new ConnectionInfo();
    private long lastBytesDownloaded;
    private HashMap<String, MetricsInfoImpl> metricsByName = new HashMap<>();

    private static final String MOS_HTTP_EVENT_NAME = "mos-http-transfer";

    private MetricsProviderImpl() {
    }

    /**
     * Returns true if recording of metrics is disabled.
     */
    public static boolean isDisabled() {
        return !Version.isMetricsEnabled();
    }

    public static MetricsProviderImpl getInstance() {
        // The second check inside the lock keeps two racing first callers from creating two
        // instances.
        if (null == instance) {
            synchronized (instanceLock) {
                if (null == instance) {
                    MetricsProviderImpl newInstance = new MetricsProviderImpl();
                    instance = newInstance;
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unused")
    public static void set(ImplLookup<MetricsProvider, MetricsProviderImpl> implLookup) {
    }

    /**
     * Returns the metric values
     */
    public List<MetricsInfoImpl> get() {
        // Uses the same lock as record and getAndClear. Native metrics come first in the result,
        // followed by the Java-side aggregates.
        synchronized (metricsByName) {
            MetricsInfoImpl[] list = getMosMetrics();
            List<MetricsInfoImpl> result = new ArrayList<>(Arrays.asList(list));
            result.addAll(metricsByName.values());
            return result;
        }
    }

    /**
     * Get all metric values and clear them
     */
    public List<MetricsInfoImpl> getAndClear() {
        synchronized (metricsByName) {

            // Record received data
            long totalBytesDownloaded = connectionInfo.getBytesDownloaded();
            // Bytes downloaded since the previous getAndClear, recorded as the value with zero
            // response time. Total 5000 after a previous 3000 records 2000.
            long delta = totalBytesDownloaded - lastBytesDownloaded;
            if (delta > 0) {
                // Recorded before the map is read, so this entry is part of this result and is
                // cleared with the rest. The monitor is reentrant, so record's lock does not block
                // here.
                record(MOS_HTTP_EVENT_NAME, 0, delta, true);
            }
            // Updated even when delta is not positive, so the next delta always counts from the
            // current total.
            lastBytesDownloaded = totalBytesDownloaded;

            // Get all metrics data
            MetricsInfoImpl[] metriesList = getAndClearMosMetrics();
            List<MetricsInfoImpl> result = new ArrayList<>(Arrays.asList(metriesList));
            result.addAll(metricsByName.values());

            // Reset metrics data
            metricsByName.clear();

            return result;
        }
    }

    /**
     * Records a metrics with the specified data
     *
     * @param name    Metrics name
     * @param rt      Response time
     * @param value   Value
     * @param success Operation result
     */
    public void record(String name, double rt, double value, boolean success) {
        synchronized (metricsByName) {
            // One aggregate per name: the first sample creates it and later samples fold into it.
            // A null name is a valid HashMap key, so unnamed events share one entry.
            MetricsInfoImpl impl = metricsByName.get(name);
            if (impl == null) {
                metricsByName.put(name, new MetricsInfoImpl(name, rt, value, success));
            } else {
                impl.update(rt, value, success);
            }
        }
    }

    /**
     * Returns the native metric values
     */
    private native MetricsInfoImpl[] getMosMetrics();

    /**
     * Get all native metric values and clear them
     * @return all native metrics
     */
    private native MetricsInfoImpl[] getAndClearMosMetrics();
}
