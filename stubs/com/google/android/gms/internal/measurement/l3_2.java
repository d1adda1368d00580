// Stand-in for Crashlytics FilesPayload.File.Builder (kind 15: j filename, k contents) and, merged under the same name, Play Core's completion listener that drops a finished request from its connection (kind 12: j connection, k task source).
package com.google.android.gms.internal.measurement;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import g5.k_2;

public class l3_2 implements OnCompleteListener {
    public final int kind;
    public Object j;
    public Object k;

    public l3_2(int kind) {
        this.kind = kind;
    }

    public l3_2(Object j, int kind, Object k) {
        this.j = j;
        this.kind = kind;
        this.k = k;
    }

    @Override
    public void onComplete(Task task) {
        k_2 connection = (k_2) j;
        synchronized (connection.f) {
            connection.e.remove(k);
        }
    }
}
