package com.here.android.mpa.search;

import com.nokia.maps.PlacesLink;
import com.nokia.maps.annotation.Internal;

/**
 * Holds the URL and title of a create link. This link can be used to create a place.
 *
 */
@Internal
public class CreateLink extends Link {
    /**
     * The given PlacesLink is handed straight to the superclass constructor.
     */
    public CreateLink(PlacesLink impl) {
        super(impl);
    }

    /**
     * Indicates whether some other result link is "equal to" this one.
     *
     * @param other the reference object with which to compare.
     *
     * @return {@code true} if this object is the same as the obj argument; {@code false} otherwise.
     *
     * @see Object#hashCode()
     * @see java.util.HashMap
     */
    @Override
    @Internal
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Exact class match, so a plain Link or any other Link subclass is never equal to a
        // CreateLink.
        if (CreateLink.class != other.getClass()) {
            return false;
        }
        return a.equals(other);
    }

    /**
     * Gets the title of the create link.
     *
     * @return A string that includes text providing additional information about the link.
     *
     */
    @Override
    @Internal
    public String getTitle() {
        return a.l();
    }

    /**
     * Gets the URL to create a place.
     *
     * @return A string that includes a URL to create a new place.
     *
     */
    @Internal
    public String getUrl() {
        return a.n();
    }

    /**
     * Gets a hash code value for the result link. This method is supported for the benefit of
     * hashtables such as those provided by {@code java.util.HashMap}.
     *
     * @return a hash value for this object
     *
     * @see Object#equals(Object)
     * @see java.util.HashMap
     */
    @Override
    @Internal
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field contributes 0, which makes the result 31.
        result = prime * result + ((this.a == null) ? 0 : this.a.hashCode());
        return result;
    }
}
