// Stand-in for datatransport Transformer (apply).
package o2;

public interface d_2 {
    Object apply(Object input);
}
