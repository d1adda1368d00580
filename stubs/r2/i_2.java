// Stand-in for datatransport TransportContext (a = builder()).
package r2;

public class i_2 {
    public static j2.t_2 a() {
        return new j2.t_2(0);
    }
}
