// Stand-in for datatransport Clock.
package z2;

public interface a_2 {
    long a();
}
