/*
 * Unboxes a view id Integer so that a stream of icon ids can be collected through mapToInt into an
 * int array.
 */
package app.hikes;

import java.util.function.ToIntFunction;

public final class IdExtractor implements ToIntFunction {
    public final int kind;

    public IdExtractor(int kind) {
        this.kind = kind;
    }

    @Override
    public final int applyAsInt(Object viewId) {
        return ((Integer) viewId).intValue();
    }
}
