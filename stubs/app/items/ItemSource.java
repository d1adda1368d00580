// Stand-in for a gms common internal (the source of a connection result code), reached only by app.loader.CacheHolder mode 3.
package app.items;

public class ItemSource {
}
