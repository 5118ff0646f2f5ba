/*
 * A Guava Function that returns the constructor's value for every input.
 */
package app.geo.future;

import com.google.common.base.Function;

public final class ConstantFunction implements Function {

    public final Object value;

    public ConstantFunction(Object arg0) {
        this.value = arg0;
    }

    @Override
    public Object apply(Object arg0) {
        return value;
    }

}
