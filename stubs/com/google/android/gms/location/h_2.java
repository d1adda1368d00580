// Stand-in for gms location's internal status / listener-removal callback (completes a TaskCompletionSource).
package com.google.android.gms.location;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class h_2 {
    public final int kind;
    public final Object completion;

    public h_2(TaskCompletionSource source) {
        this(1, source);
    }

    public h_2(int kind, Object completion) {
        this.kind = kind;
        this.completion = completion;
    }
}
