// Stand-in for Firebase Remote Config ConfigGetParameterHandler (a listeners, b executor, c activated / d defaults caches; b() = getConfigs, c() = getKeySet).
package com.google.firebase.remoteconfig.internal;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

public class ConfigGetParameterHandler {
    public final Set a = new HashSet();
    public Executor b;
    public ConfigCacheClient c;
    public ConfigCacheClient d;

    public static ConfigContainer b(ConfigCacheClient cache) {
        return cache == null ? null : cache.container;
    }

    public static Set c(ConfigCacheClient cache) {
        HashSet keys = new HashSet();
        ConfigContainer container = b(cache);
        if (container != null) {
            Iterator<String> it = container.b.keys();
            while (it.hasNext()) {
                keys.add(it.next());
            }
        }
        return keys;
    }
}
