package com.here.android.mpa.mobilitygraph;

import com.nokia.maps.ImplLookup;
import com.nokia.maps.MobilityGraphOptionsImpl;

/**
 * {@link MobilityGraph} parameters.
 */
public final class MobilityGraphOptions {
    /**
     * Public and mutable. The registered lookup returns this field as it stands, so the impl side
     * reads exactly what the setters wrote.
     */
    public MobilityGraphOptionsImpl impl;

    public MobilityGraphOptions() {
        // Each options object owns a fresh impl. Every setter writes through to it, and no copy is
        // kept here.
        impl = new MobilityGraphOptionsImpl();
    }

    static {
        // Only a lookup is registered, with no wrapper. Options are built by callers and never
        // rebuilt from an impl.
        MobilityGraphOptionsImpl.set(new ImplLookup<MobilityGraphOptions, MobilityGraphOptionsImpl>() {
            @Override
            public MobilityGraphOptionsImpl get(MobilityGraphOptions mobilityGraphOptions) {
                return mobilityGraphOptions.impl;
            }
        });
    }

    /**
     * Gets the encryption key.
     * <p>
     *
     * @return {@link MobilityGraph} encryption key.
     */
    public String getEncryptionKey() {
        return impl.getEncryptionKey();
    }

    /**
     * Gets {@link MobilityGraph} instance type.
     * <p>
     *
     * @return Instance type as an {@link com.here.android.mpa.mobilitygraph.MobilityGraph.LibraryInstanceType} object.
     */
    public MobilityGraph.LibraryInstanceType getInstanceType() {
        return impl.getInstanceType();
    }

    /**
     * Gets the {@link MobilityGraph} logging level.
     * <p>
     *
     * @return Logging level as a {@link com.here.android.mpa.mobilitygraph.MobilityGraph.LoggingLevel} object.
     */
    public MobilityGraph.LoggingLevel getLoggingLevel() {
        return impl.getLoggingLevel();
    }

    /**
     * Sets the encryption key.
     * <p>
     *
     * @param encryptionKey Encryption key, represented as a string.
     */
    public void setEncryptionKey(String encryptionKey) {
        // Stored in the impl as given. getEncryptionKey returns whatever the impl holds.
        impl.setEncryptionKey(encryptionKey);
    }

    /**
     * Sets {@link MobilityGraph} instance type.
     * <p>
     *
     * @param libraryInstanceType Instance type as a {@link com.here.android.mpa.mobilitygraph.MobilityGraph.LibraryInstanceType} object.
     */
    public void setInstanceType(MobilityGraph.LibraryInstanceType libraryInstanceType) {
        // Written straight to the impl, like the other setters, with no validation here.
        impl.setInstanceType(libraryInstanceType);
    }

    /**
     * Sets {@link MobilityGraph} logging level.
     * <p>
     *
     * @param loggingLevel Logging level as a {@link com.here.android.mpa.mobilitygraph.MobilityGraph.LoggingLevel} object.
     */
    public void setLoggingLevel(MobilityGraph.LoggingLevel loggingLevel) {
        impl.setLoggingLevel(loggingLevel);
    }

}
