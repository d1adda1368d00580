// Stand-in for gms common's internal ListenerHolder.ListenerKey (play-services-base not served), reached only by app.loader.CacheHolder mode 1.
package app.api;

public class ListenerKey {
}
