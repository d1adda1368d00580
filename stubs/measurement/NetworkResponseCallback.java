// Stand-in for GMS measurement's network-response callback interface.
package t3;

import java.util.Map;

public interface w2_2 {
    void f(String tag, int level, Throwable exception, byte[] data, Map overrides);
}
