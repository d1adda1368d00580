/*
 * Hands out the shared WTAApplication instance on request, typed as a plain Object.
 */
package org.oblarel.bookmarks;

import java.util.function.Supplier;

import org.oblarel.WTAApplication;

public final class ApplicationSupplier implements Supplier {
    @Override
    public final Object get() {
        return WTAApplication.instance;
    }
}
