/*
 * Creates a String array of the requested length, for use where an IntFunction array generator is
 * needed.
 */
package org.oblarel.bookmarks;

import java.util.function.IntFunction;

public final class StringArrayFactory implements IntFunction {
    /**
     * Selects a branch in apply, but every branch returns the same kind of String array, so the
     * value does not change the result.
     */
    public final int type;

    public StringArrayFactory(int i) {
        this.type = i;
    }

    @Override
    public final Object apply(int i) {
        switch (this.type) {
            case 0:
                return new String[i];
            case 1:
                return new String[i];
            default:
                return new String[i];
        }
    }
}
