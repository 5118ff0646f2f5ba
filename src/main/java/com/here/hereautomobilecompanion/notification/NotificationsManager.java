package com.here.hereautomobilecompanion.notification;

/**
 * Holds how the main screen was opened: normally, or to show a shared place.
 */
public class NotificationsManager {

    public enum Mode {
        Normal, SharedPlace
    }

    public Mode mode = Mode.Normal;
}
