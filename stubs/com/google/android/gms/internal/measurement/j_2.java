// Stands in for a play-services-measurement internal (not served): an object value of the
// measurement script interpreter, holding named properties.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;

public class j_2 implements n_2 {
    public final Map<String, n_2> properties = new HashMap<>();

    /** Whether the property exists. */
    public boolean f(String name) {
        return properties.containsKey(name);
    }

    /** The property's value. */
    public n_2 l(String name) {
        return properties.get(name);
    }

    @Override
    public String c() {
        return "[object Object]";
    }
}
