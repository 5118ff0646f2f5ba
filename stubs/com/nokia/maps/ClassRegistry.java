// Stand-in for the map SDK's ClassRegistry: remembers API classes whose static set-up has run.
package com.nokia.maps;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ClassRegistry {
    private static final Set<Class<?>> REGISTERED = new CopyOnWriteArraySet<>();

    private ClassRegistry() {
    }

    public static void register(Class<?> type) {
        REGISTERED.add(type);
    }

    public static boolean isRegistered(Class<?> type) {
        return REGISTERED.contains(type);
    }
}
