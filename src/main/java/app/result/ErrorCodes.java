/*
 * Holds a non-empty, duplicate-free set of error codes and answers membership, subset and
 * exact-match queries against it.
 */
package app.result;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;

import java.util.EnumSet;

/**
 * This Set container ensures that no duplicate error codes are held.
 * Use the standalone ApiException(ErrorCode2 errorCode, String message) constructor
 * instead of constructing ErrorCodes objects yourself.
 */
public class ErrorCodes {
    /**
     * EnumSet keeps each code once and iterates in enum declaration order, which is also the order
     * toString prints.
     */
    public final EnumSet<ErrorCode2> codes;

    /**
     * Duplicates collapse, so (UNKNOWN, UNKNOWN) holds one code. A null array, an empty array or a
     * null element throws.
     */
    public ErrorCodes(ErrorCode2... codes) {
        this.codes = EnumSet.noneOf(ErrorCode2.class);
        Preconditions.checkNotNull(codes, "codes must not be null");
        Preconditions.checkArgument(codes.length > 0, "At least one error code must be provided");

        for (ErrorCode2 code : codes) {
            Preconditions.checkNotNull(code, "code must not be null");
            this.codes.add(code);
        }
    }

    public boolean containsCode(ErrorCode2 code) {
        Preconditions.checkNotNull(code, "code must not be null");
        return codes.contains(code);
    }

    public boolean isSubsetOf(ErrorCode2... otherCodes) {
        Preconditions.checkNotNull(otherCodes, "codes must not be null");
        Preconditions.checkArgument(otherCodes.length > 0, "At least one error code must be provided");

        // EnumSet.of(first, rest) builds the comparison set. The first element appearing again in
        // rest is harmless. For example, held {UNKNOWN} against (UNKNOWN, SYNC_FAILED) leaves an
        // empty difference, so the result is true.
        return Sets.difference(codes, EnumSet.of(otherCodes[0], otherCodes)).isEmpty();
    }

    // true when the held codes are exactly the given ones
    public boolean isExactly(ErrorCode2... otherCodes) {
        Preconditions.checkNotNull(otherCodes, "codes must not be null");

        // An empty symmetric difference means both sets are equal regardless of argument order or
        // repeats. For example, held {UNKNOWN} against (UNKNOWN, UNKNOWN) is true.
        return Sets.symmetricDifference(codes, EnumSet.of(otherCodes[0], otherCodes)).isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ErrorCodes)) return false;

        ErrorCodes that = (ErrorCodes) o;

        // Equality is delegated to the code set, so two instances built from the same codes in any
        // order are equal.
        return codes != null ? codes.equals(that.codes) : that.codes == null;
    }

    @Override
    public int hashCode() {
        return codes != null ? codes.hashCode() : 0;
    }

    @Override
    public String toString() {
        return app.text.Helpers.newBuilder("ErrorCodes{").append(codes).append('}').toString();
    }
}
