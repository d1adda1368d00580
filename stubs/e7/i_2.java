// Stand-in for Firebase Remote Config ConfigGetParameterHandler (a listeners, b executor, c activated / d defaults caches; b() = getConfigs, c() = getKeySet).
package e7;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

public class i_2 {
    public final Set a = new HashSet();
    public Executor b;
    public e_2 c;
    public e_2 d;

    public static f_2 b(e_2 cache) {
        return cache == null ? null : cache.container;
    }

    public static Set c(e_2 cache) {
        HashSet keys = new HashSet();
        f_2 container = b(cache);
        if (container != null) {
            Iterator<String> it = container.b.keys();
            while (it.hasNext()) {
                keys.add(it.next());
            }
        }
        return keys;
    }
}
