// Stand-in for Google Play services' instance-id internals (GCM is not served): only the members
// the app calls: the store of issued tokens (zzins, null until opened), opening it for a context
// (zzdr) and the scope of cloud-messaging tokens (zzint).
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

public class zzaa {

    public static SharedPreferences zzins;

    public static final String zzint = "GCM";

    public static synchronized void zzdr(Context context) {
        zzins = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }
}
