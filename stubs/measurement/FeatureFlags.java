// Stand-in for GMS measurement feature flags (r = isEnabled(appId, flag)).
package t3;

public class k2_2 {
    public static final Object i0 = new Object();
    public static final Object Z = new Object();
    public static final Object c0 = new Object();

    public boolean r(String appId, Object flag) {
        return false;
    }
}
