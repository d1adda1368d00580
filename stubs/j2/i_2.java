// Stands in for a play-services-measurement internal (not served): the evaluation scope of the
// measurement script interpreter.
package j2;

import com.google.android.gms.internal.measurement.n_2;

public class i_2 {
    /** Evaluates the value in this scope; plain values evaluate to themselves. */
    public n_2 y(n_2 value) {
        return value;
    }
}
