/*
 * Two mutable static fields, shared process-wide, each null until assigned.
 */
package app.session;

import app.inject.AppComponent;
import location.listener.LocationSource;

/**
 * Globally shared instances
 */
public class Session {
    public static AppComponent handler;
    public static LocationSource store;
}
