package com.here.android.mpa.search;

import com.nokia.maps.a3;
import com.nokia.maps.annotation.Internal;

/**
 * This class holds preference settings for cookies.
 *
 */
@Internal
public final class CookieSupport {

    /**
     * Retrieves the preference setting for cookies.
     *
     * @return A value of {@link Setting} that indicates whether or not to allow cookies
     */
    public static Setting getCookieSupport() {
       // This class keeps no state of its own; the setting is read through a3 on every call.
       return a3.a();
    }

    /**
     * Sets a preference for cookies.
     *
     * @param setting An enum value that indicates whether or not to allow cookies
     */
    public static void setCookieSupport(Setting setting) {
        // The setting is passed on unchanged, with no null check here.
        a3.a(setting);
    }

    /**
     * Cookie support setting.
     */
    @Internal
    public enum Setting {
        /**
         * A preference to allow cookies.
         *
         */
        ALLOWED,
        /**
         * A preference to disallow cookies.
         *
         */
        DO_NOT_TRACK
    }

}
