package app.connection;

import app.network.NetworkManager;

/**
 * Whether the car can be reached: the car is only reached through the sync service, so this is
 * the phone's network connection.
 */
public final class CarConnection {

    public static final class Status {
        public static final Status state = new Status();

        /**
         * False until NetworkManager is initialized.
         */
        public boolean isConnected() {
            NetworkManager manager = NetworkManager.instance;
            return manager != null && manager.isConnected();
        }
    }
}
