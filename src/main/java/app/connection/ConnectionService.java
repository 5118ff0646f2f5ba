package app.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.here.hereautomobilecompanion.application.CompanionApp;

import java.util.concurrent.CopyOnWriteArrayList;

import app.network.NetworkManager;

/**
 * Watches connectivity changes while listeners are registered and tells them whether the car
 * can be reached now.
 */
public class ConnectionService extends BroadcastReceiver {

    public interface Listener {
        void onConnectionChanged(boolean connected);
    }

    public static final class Holder {
        public static final ConnectionService listeners = new ConnectionService();
    }

    public final CopyOnWriteArrayList<Listener> registered = new CopyOnWriteArrayList<>();

    /**
     * The receiver is registered with the first listener and unregistered with the last one.
     */
    public synchronized void registerListener(Listener listener) {
        if (registered.addIfAbsent(listener) && registered.size() == 1) {
            CompanionApp.appContext.registerReceiver(this,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unregisterListener(Listener listener) {
        if (registered.remove(listener) && registered.isEmpty()) {
            CompanionApp.appContext.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast replayed on registering is the state the listener already knows.
        if (isInitialStickyBroadcast()) {
            return;
        }
        if (NetworkManager.instance != null) {
            NetworkManager.instance.updateNetworkInfo();
        }
        boolean connected = CarConnection.Status.state.isConnected();
        for (Listener listener : registered) {
            listener.onConnectionChanged(connected);
        }
    }
}
