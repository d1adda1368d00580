// Stand-in for GMS measurement feature flags (isEnabled(appId, flag)).
package measurement;

public class FeatureFlags {
    public static final Object i0 = new Object();
    public static final Object Z = new Object();
    public static final Object c0 = new Object();

    public boolean isEnabled(String appId, Object flag) {
        return false;
    }
}
