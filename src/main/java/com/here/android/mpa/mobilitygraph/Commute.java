package com.here.android.mpa.mobilitygraph;

import com.here.android.mpa.common.GeoBoundingBox;
import com.nokia.maps.ApiWrapper;
import com.nokia.maps.CommuteImpl;
import com.nokia.maps.ImplLookup;

import java.util.List;

/**
 * Public wrapper around CommuteImpl. Ordering and equality are delegated to the impl.
 */
public final class Commute implements Comparable<Commute> {
    public final CommuteImpl impl;

    public Commute() {
        impl = new CommuteImpl();
    }

    private Commute(CommuteImpl impl) {
        this.impl = impl;
    }

    static {
        // Registers two hooks. The lookup reads the impl out of a wrapper, and the wrapper builds
        // a Commute around an impl.
        CommuteImpl.set(new ImplLookup<Commute, CommuteImpl>() {
                            @Override
                            public CommuteImpl get(Commute commute) {
                                return commute.impl;
                            }
                        },
                new ApiWrapper<Commute, CommuteImpl>() {
                    @Override
                    public Commute wrap(CommuteImpl impl) {
                        // A null impl yields null rather than a Commute holding a null impl.
                        return impl != null ? new Commute(impl) : null;
                    }
                });
    }

    /**
     * Returns the id of this commute.
     * <p>
     */
    public int getIdentifier() {
        return impl.getIdentifier();
    }

    /**
     * Gets start {@link Place} of the commute.
     * <p>
     */
    public Place getStart() {
        return impl.getStart();
    }

    /**
     * Gets end {@link Place} of the commute.
     * <p>
     */
    public Place getEnd() {
        return impl.getEnd();
    }

    /**
     * Gets bounding box of the commute.
     * <p>
     */
    public GeoBoundingBox getBoundingBox() {
        return impl.getBoundingBox();
    }

    /**
     * Gets the known tracks of the commute.
     * <p>
     */
    public List<Track> getTracks() {
        return impl.getTracks();
    }

    /**
     * Gets the known tracks of the commute.
     * <p>
     *
     * @param maxCount Maximum number of tracks to return.
     */
    public List<Track> getTracks(int maxCount) {
        return impl.getTracks(maxCount);
    }

    @Override
    public int compareTo(Commute commute) {
        // Throws NullPointerException when commute is null, as the Comparable contract allows.
        return impl.compareTo(commute.impl);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Commute) {
            return impl.equals(((Commute) other).impl);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes by identifier while equals compares impls. The two agree only if equal impls
        // report the same identifier.
        return getIdentifier();
    }
}
