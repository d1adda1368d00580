// Stand-in for gms common's internal RemoteCall (play-services-base not served), implemented by app.loader.CacheHolder.
package app.api;

public interface RemoteCall {
    void accept(Object client, Object taskCompletionSource);
}
