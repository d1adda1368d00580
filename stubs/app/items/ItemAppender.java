// Stand-in for a gms common internal (appends one result code), implemented by app.loader.CacheHolder mode 3.
package app.items;

public interface ItemAppender {
    void appendItem(ItemSource source, int code);
}
