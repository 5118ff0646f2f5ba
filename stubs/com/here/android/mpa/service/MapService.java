// Stand-in for the map SDK's MapService: the Android service the map engine runs its data
// work in. The engine is not rebuilt here, so it is a plain service that accepts no binding.
package com.here.android.mpa.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MapService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
