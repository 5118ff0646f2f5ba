// Stand-in for the map SDK's ApplicationContext: wraps the Android context handed to the engine.
package com.here.android.mpa.common;

import android.content.Context;

public class ApplicationContext {
    private final Context context;

    public ApplicationContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context get() { return context; }
}
