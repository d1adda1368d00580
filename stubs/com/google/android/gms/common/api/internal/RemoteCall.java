// Stand-in for gms com.google.android.gms.common.api.internal.RemoteCall (play-services-base, not served), implemented by app.loader.CacheHolder, app.report.ObjectWrapper and app.network.TaggedHolder.
package com.google.android.gms.common.api.internal;

public interface RemoteCall {
    void accept(Object client, Object taskCompletionSource);
}
