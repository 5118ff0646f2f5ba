/*
 * Dagger factory whose shared instance builds a new MapContext on every get call; nothing is
 * cached.
 */
package app.map.position;

import com.here.hereautomobilecompanion.ui.map.MapContext;

import dagger.internal.Factory;

public final class MapContextFactory implements Factory {
    public static final MapContextFactory instance = new MapContextFactory();

    @Override
    public Object get() {
        return new MapContext();
    }
}
