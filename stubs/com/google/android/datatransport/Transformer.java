// Stand-in for datatransport Transformer (apply).
package com.google.android.datatransport;

public interface Transformer {
    Object apply(Object input);
}
