// Stand-in for gms location's internal last-location result callback (completes a TaskCompletionSource).
package com.google.android.gms.location;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class g_2 {
    public final TaskCompletionSource source;
    public final int kind;

    public g_2(TaskCompletionSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }
}
