// Stand-in for a gms common internal (a set of connection results), reached only by app.loader.CacheHolder mode 3.
package app.items;

public class ItemSet {
}
