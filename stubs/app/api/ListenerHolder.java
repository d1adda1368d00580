// Stand-in for gms common's internal ListenerHolder (play-services-base not served), reached only by app.loader.CacheHolder mode 1.
package app.api;

public class ListenerHolder {
    public ListenerKey listenerKey;
}
