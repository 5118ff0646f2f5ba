package app.map.traffic;

import app.network.NetworkManager;

/**
 * Whether live traffic can be shown: traffic data comes from the online service, so it is
 * available only while the device is connected.
 */
public class TrafficAvailability {

    public static final TrafficAvailability instance = new TrafficAvailability();

    public boolean isAvailable() {
        return NetworkManager.instance.isConnected();
    }
}
