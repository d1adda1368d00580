// Stands in for a play-services-measurement internal (not served): a value of the measurement
// script interpreter. f and g are its true and false values.
package com.google.android.gms.internal.measurement;

public interface n_2 {
    n_2 f = () -> "true";
    n_2 g = () -> "false";

    /** The value as a string. */
    String c();
}
