/*
 * Caches the device's active network info and answers connectivity questions from that cache.
 * initialize builds one shared instance from the system connectivity and Wi-Fi services.
 * getNetworkInfo refreshes the cache through updateNetworkInfo when it is older than five seconds,
 * and isConnected and isWifiConnected both read through getNetworkInfo.
 */
package app.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.util.Log;

/**
 * NetworkManager provides Internet connectivity information
 */
public class NetworkManager {
    
    public static final String TAG = "a";
    
    public final Object lock = new Object(); 
    
    public static NetworkManager instance;
    
    /**
     * Create the NetworkManager instance if it does not exist yet.
     * 
     * @param ctx Android context
     */     
    public static void initialize(final Context ctx) {
        // Once instance is set, later calls do nothing. A missing connectivity service aborts with
        // an Error, while a null Wi-Fi manager is still accepted.
        if (instance == null) {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null == cm) {
                throw new Error("NetworkManager could not initialize");
            }
            WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
 
            instance = new NetworkManager(cm, wm);
            
        }
    }
    
    public IntentFilter intentFilter;
    
    public ConnectivityManager connectivityManager;

    public final WifiManager wifiManager;
    
    public NetworkInfo networkInfo;

    public long lastUpdateMillis;

    public WifiManager.WifiLock wifiLock;

    public NetworkManager(ConnectivityManager cm, WifiManager wm) {
        connectivityManager = cm;
        wifiManager = wm;
        // build connectivity related intent filter
        intentFilter = new IntentFilter();
        // The filter lists connectivity and Wi-Fi state changes; this class builds it but does not
        // register it anywhere.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // add wifi related action
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    }

    public final NetworkInfo getNetworkInfo() {
        // lastUpdateMillis starts at 0, so the first call refreshes once the uptime clock is past
        // 5000 ms. Info read at 10000 ms is reused through 15000 ms and refreshed at 15001 ms.
        if (SystemClock.elapsedRealtime() - lastUpdateMillis > 5000L) { // Only update info if it more than 5 seconds old
            updateNetworkInfo();
        }
        return networkInfo;

    }

    public boolean isConnected() {
        final NetworkInfo ni = getNetworkInfo();
        return (ni != null && ni.isConnected() && ni.isAvailable());
    }

    public boolean isWifiConnected() {
        final NetworkInfo ni = getNetworkInfo();
        // Only the network type is compared here; unlike isConnected, the connected and available
        // flags are not consulted.
        return (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Reads the active network info from the connectivity manager
     * and remembers the time of the update.
     */
    public void updateNetworkInfo() {
        try {
            if ( connectivityManager == null ) {
                Log.e(TAG, "Internal error: no connectivity manager, please fix me");
                return;       
            }
            networkInfo = connectivityManager.getActiveNetworkInfo();
            // The timestamp moves only after a successful read, so a failed or skipped update lets
            // the next getNetworkInfo call retry at once.
            lastUpdateMillis = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            Log.e(TAG, "error updating connectivity: ", e);
        }
    }
}
