// Stand-in for com.google.android.gms.common.api.Api (play-services-base, not on the class path): only the nested types named.
package com.google.android.gms.common.api;

public final class Api {
    public interface ApiOptions {
    }

    public interface Client {
    }
}
