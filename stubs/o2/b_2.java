// Stand-in for datatransport Encoding.
package o2;

public final class b_2 {
    public final String name;

    public b_2(String name) {
        this.name = name;
    }
}
