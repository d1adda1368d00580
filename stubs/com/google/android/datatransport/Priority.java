// Stand-in for datatransport's com.google.android.datatransport.Priority (Firebase datatransport not served).
package com.google.android.datatransport;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
