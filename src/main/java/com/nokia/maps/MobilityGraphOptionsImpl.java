/*
 * Bridges the public mobility graph options to a native options object. The constructor creates
 * the native side, and each getter or setter crosses to it, translating enum constants to and from
 * integer codes. A static lookup installed through set maps a public options object to this
 * implementation, so fromOptions works only after set has run.
 */
package com.nokia.maps;

import com.here.android.mpa.mobilitygraph.MobilityGraph;
import com.here.android.mpa.mobilitygraph.MobilityGraphOptions;
import com.nokia.maps.annotation.Internal;

@Internal
public class MobilityGraphOptionsImpl extends BaseNativeObject {

    /**
     * Shared by all instances and null until set installs it.
     */
    private static ImplLookup<MobilityGraphOptions, MobilityGraphOptionsImpl> optionsLookup;

    private native void createNative();
    private native String getEncryptionKeyNative();
    private native int getInstanceTypeNative();
    private native int getLoggingLevelNative();
    private native void setEncryptionKeyNative(String encryptionKey);
    private native void setInstanceTypeNative(int instanceType);
    private native void setLoggingLevelNative(int logLevel);

    /**
     * Creates the native object that every getter and setter in this class reads or writes.
     */
    public MobilityGraphOptionsImpl() {
        createNative();
    }

    public String getEncryptionKey() {
        return getEncryptionKeyNative();
    }

    /**
     * Maps the native integer code back to an enum: 0 is unified, 1 is foreground and 2 is
     * background. Any other code, such as 5, also yields BACKGROUND_INSTANCE.
     */
    public MobilityGraph.LibraryInstanceType getInstanceType() {
        switch (getInstanceTypeNative()) {
            case 0:
                return MobilityGraph.LibraryInstanceType.UNIFIED_INSTANCE;
            case 1:
                return MobilityGraph.LibraryInstanceType.FOREGROUND_INSTANCE;
            case 2:
                return MobilityGraph.LibraryInstanceType.BACKGROUND_INSTANCE;
            default:
                return MobilityGraph.LibraryInstanceType.BACKGROUND_INSTANCE;
        }
    }

    /**
     * Codes 0 to 3 map in order to trace, debug, warn and error. Codes outside that range fall
     * back to ERROR_LOG_LEVEL.
     */
    public MobilityGraph.LoggingLevel getLoggingLevel() {
        switch (getLoggingLevelNative()) {
            case 0:
                return MobilityGraph.LoggingLevel.TRACE_LOG_LEVEL;
            case 1:
                return MobilityGraph.LoggingLevel.DEBUG_LOG_LEVEL;
            case 2:
                return MobilityGraph.LoggingLevel.WARN_LOG_LEVEL;
            case 3:
                return MobilityGraph.LoggingLevel.ERROR_LOG_LEVEL;
            default:
                return MobilityGraph.LoggingLevel.ERROR_LOG_LEVEL;
        }
    }

    public void setEncryptionKey(String encryptionKey) {
        setEncryptionKeyNative(encryptionKey);
    }

    /**
     * Uses the same codes that getInstanceType reads, so values round-trip: FOREGROUND_INSTANCE
     * goes out as 1 and comes back as FOREGROUND_INSTANCE. A null argument makes the enum switch
     * throw NullPointerException.
     */
    public void setInstanceType(MobilityGraph.LibraryInstanceType InstanceType) {
        int ni;
        switch (InstanceType) {
            case UNIFIED_INSTANCE:
                ni = 0;
                break;
            case FOREGROUND_INSTANCE:
                ni = 1;
                break;
            case BACKGROUND_INSTANCE:
                ni = 2;
                break;
            default:
                ni = 2;
        }
        setInstanceTypeNative(ni);
    }

    /**
     * Inverse of getLoggingLevel: WARN_LOG_LEVEL is sent as 2 and read back as WARN_LOG_LEVEL.
     */
    public void setLoggingLevel(MobilityGraph.LoggingLevel LogLevel) {
        int level;
        switch (LogLevel) {
            case TRACE_LOG_LEVEL:
                level = 0;
                break;
            case DEBUG_LOG_LEVEL:
                level = 1;
                break;
            case WARN_LOG_LEVEL:
                level = 2;
                break;
            case ERROR_LOG_LEVEL:
                level = 3;
                break;
            default:
                level = 3;
        }
        setLoggingLevelNative(level);
    }

    /**
     * Resolves through the lookup installed by set and fails if set has not run.
     */
    public static MobilityGraphOptionsImpl fromOptions(MobilityGraphOptions options) {
        return optionsLookup.get(options);
    }

    public static void set(ImplLookup<MobilityGraphOptions, MobilityGraphOptionsImpl> optionsImpl) {
        optionsLookup = optionsImpl;
    }

    static {
        // Runs when the class loads and registers the public options class.
        ClassRegistry.register(MobilityGraphOptions.class);
    }
}
