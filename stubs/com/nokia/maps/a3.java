// Stand-in for the map SDK's cookie preference of the places service (named a3 by its caller,
// com.here.android.mpa.search.CookieSupport): holds the setting; cookies are allowed until set.
package com.nokia.maps;

import com.here.android.mpa.search.CookieSupport;

public final class a3 {
    private static volatile CookieSupport.Setting setting = CookieSupport.Setting.ALLOWED;

    private a3() {
    }

    public static CookieSupport.Setting a() {
        return setting;
    }

    public static void a(CookieSupport.Setting value) {
        setting = value;
    }
}
