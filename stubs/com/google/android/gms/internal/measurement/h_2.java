// Stands in for a play-services-measurement internal (not served): a function value of the
// measurement script interpreter.
package com.google.android.gms.internal.measurement;

import j2.i_2;

import java.util.List;

public abstract class h_2 implements n_2 {
    /** Calls the function in the scope with the arguments. */
    public abstract n_2 d(i_2 scope, List<n_2> args);

    @Override
    public String c() {
        return "function";
    }
}
