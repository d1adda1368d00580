// Stand-in for GMS measurement's network-response callback interface.
package measurement;

import java.util.Map;

public interface NetworkResponseCallback {
    void f(String tag, int level, Throwable exception, byte[] data, Map overrides);
}
