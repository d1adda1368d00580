// Stand-in for datatransport PriorityMapping.
package com.google.android.datatransport.runtime.util;

import com.google.android.datatransport.Priority;

public class PriorityMapping {
    public static Priority valueOf(int value) {
        Priority[] values = Priority.values();
        // Unknown values give DEFAULT, where the library throws.
        return value >= 0 && value < values.length ? values[value] : Priority.DEFAULT;
    }
}
