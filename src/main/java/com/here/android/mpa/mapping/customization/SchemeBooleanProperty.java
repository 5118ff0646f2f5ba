package com.here.android.mpa.mapping.customization;

import com.nokia.maps.annotation.HybridPlus;

/**
 * A SchemeBooleanProperty represents a named Boolean property of a map scheme.
 */
@HybridPlus
public class SchemeBooleanProperty {
    /**
     * Set once and not validated, so it holds whatever the caller passed, null included.
     */
    public final String name;

    public SchemeBooleanProperty(final String name) {
        this.name = name;
    }

    /**
     * Returns the name of this property.
     *
     * @return the name of this property as a String.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the name of this builtin type.
     *
     * @return the string "Boolean".
     */
    public String getTypeName() {
        // Fixed for every instance. It does not depend on name.
        return "Boolean";
    }
}
