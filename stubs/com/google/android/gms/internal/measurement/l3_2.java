// Stand-in for Crashlytics FilesPayload.File.Builder (kind 15: j filename, k contents).
package com.google.android.gms.internal.measurement;

public class l3_2 {
    public final int kind;
    public Object j;
    public Object k;

    public l3_2(int kind) {
        this.kind = kind;
    }
}
