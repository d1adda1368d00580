// Stand-in for gms LastLocationRequest(granularity, maxUpdateAgeMillis, bypass) (play-services-location not served).
package com.google.android.gms.location;

public final class b_2 {
    public final int granularity;
    public final long maxUpdateAgeMillis;
    public final boolean bypass;

    public b_2(int granularity, long maxUpdateAgeMillis, boolean bypass) {
        this.granularity = granularity;
        this.maxUpdateAgeMillis = maxUpdateAgeMillis;
        this.bypass = bypass;
    }
}
