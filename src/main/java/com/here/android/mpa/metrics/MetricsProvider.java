/*
 * A process-wide wrapper over MetricsProviderImpl that records named measurements and drains them
 * as MetricsInfo snapshots. The static block registers a lookup so that code holding a
 * MetricsProvider can reach its impl without a public accessor.
 */
package com.here.android.mpa.metrics;

import com.nokia.maps.ImplLookup;
import com.nokia.maps.MetricsInfoImpl;
import com.nokia.maps.MetricsProviderImpl;
import com.nokia.maps.annotation.Internal;

import java.util.ArrayList;
import java.util.List;

@Internal
public final class MetricsProvider {

    private final MetricsProviderImpl impl;
    private static MetricsProvider instance;

    static {
        MetricsProviderImpl.set(new ImplLookup<MetricsProvider, MetricsProviderImpl>() {
            @Override
            public MetricsProviderImpl get(MetricsProvider mp) {
                return getImpl(mp);
            }
        });
    }
    private MetricsProvider(MetricsProviderImpl impl) {
        this.impl = impl;
    }

    private static MetricsProviderImpl getImpl(MetricsProvider mp) {
        return mp.impl;
    }

    public static MetricsProvider getInstance() {
        if (instance == null) {
            // Created lazily on the first call and reused after that.
            instance = new MetricsProvider(MetricsProviderImpl.getInstance());
        }
        return instance;
    }

    public void record(String name, double responseTime, double dataValue, boolean failure) {
        impl.record(name, responseTime, dataValue, failure);
    }

    public List<MetricsInfo> getAndClear() {
        List<MetricsInfoImpl> lImpl = impl.getAndClear();
        List<MetricsInfo> lMi = new ArrayList<>();
        for (MetricsInfoImpl mi : lImpl) {
            // Null entries from the impl are dropped, so the result can be shorter than what was
            // drained; each kept entry is copied field by field into a MetricsInfo with final
            // fields.
            if (mi != null) {
                lMi.add(new MetricsInfo(mi));
            }
        }
        return lMi;
    }
}
