/*
 * A Guava Function that maps every input to null.
 */
package app.geo.future;

import com.google.common.base.Function;

public final class NullFunction implements Function {
    @Override
    public Object apply(Object arg0) {
        return null;
    }
}
