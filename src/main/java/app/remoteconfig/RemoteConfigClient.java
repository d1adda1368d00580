/*
 * Holds the Remote Config collaborators passed to its constructor and offers two reads.
 * jsonArrayToMaps turns a JSON array of objects into maps of string keys to string values.
 * getAllValues merges the activated and default caches through the get-parameter handler into one
 * value per key, tagged with where that value came from. While merging, listeners registered on
 * the handler are told about each key served from the activated cache, and the handler's executor
 * runs those notifications.
 */
package app.remoteconfig;

import android.util.Log;

import androidx.emoji2.text.n_2;

import com.google.firebase.abt.FirebaseABTesting;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHandler;
import com.google.firebase.remoteconfig.internal.FirebaseRemoteConfigValueImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.function.BiConsumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigClient {
    public final FirebaseABTesting abTesting;
    public final Executor executor;
    public final ConfigCacheClient fetchedCache;
    public final ConfigCacheClient defaultsCache;
    public final ConfigFetchHandler fetchHandler;
    public final ConfigGetParameterHandler getHandler;
    public final ConfigRealtimeHandler realtimeClient;

    /**
     * The constructor only stores references, and the activatedCache argument is not assigned to
     * any field.
     */
    public RemoteConfigClient(FirebaseABTesting abTesting, ExecutorService executor, ConfigCacheClient fetchedCache, ConfigCacheClient defaultsCache, ConfigCacheClient activatedCache, ConfigFetchHandler fetchHandler, ConfigGetParameterHandler getHandler, ConfigRealtimeHandler realtimeClient) {
        this.abTesting = abTesting;
        this.executor = executor;
        this.fetchedCache = fetchedCache;
        this.defaultsCache = defaultsCache;
        this.fetchHandler = fetchHandler;
        this.getHandler = getHandler;
        this.realtimeClient = realtimeClient;
    }

    /**
     * For example, [{"a":1}] gives a list holding {a="1"}, because getString turns numbers into
     * text. An empty array gives an empty list, and an element that is not an object throws
     * JSONException.
     */
    public static ArrayList jsonArrayToMaps(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            HashMap map = new HashMap();
            JSONObject object = array.getJSONObject(i);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            list.add(map);
        }
        return list;
    }

    /**
     * Builds a value for every key found in either the activated cache (handler.c) or the defaults
     * cache (handler.d). A key present in both appears once, because the key set is a HashSet.
     */
    public final HashMap getAllValues() {
        ConfigContainer activeConfig;
        FirebaseRemoteConfigValueImpl value;
        ConfigGetParameterHandler handler = this.getHandler;
        handler.getClass();
        HashSet keys = new HashSet();
        keys.addAll(ConfigGetParameterHandler.c(handler.c));
        keys.addAll(ConfigGetParameterHandler.c(handler.d));
        HashMap values = new HashMap();
        Iterator it = keys.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            // Each key starts at source 2, meaning it came from the activated cache. It drops to 1 when
            // the value comes from the defaults cache, and to 0 when neither has it.
            int source = 2;
            if (!hasNext) {
                return values;
            }
            String key = (String) it.next();
            String defaultValue = null;
            // The activated container is looked up again for each key. A key it lacks makes
            // getString throw JSONException, which counts as absent.
            ConfigContainer config = ConfigGetParameterHandler.b(handler.c);
            String string;
            if (config != null) {
                try {
                    string = config.b.getString(key);
                } catch (JSONException unused) {
                    string = null;
                }
            } else {
                string = null;
            }
            if (string != null) {
                // Listeners are notified only for keys served from the activated cache; values
                // from the defaults or from neither source notify no one.
                activeConfig = ConfigGetParameterHandler.b(handler.c);
                if (activeConfig != null) {
                    // Notify every registered listener on the handler's executor
                    synchronized (handler.a) {
                        Iterator it2 = handler.a.iterator();
                        while (it2.hasNext()) {
                            handler.b.execute(new n_2((BiConsumer) it2.next(), key, activeConfig, 6));
                        }
                    }
                }
            } else {
                // The defaults are consulted only when the activated cache gave no value, so an
                // activated value always wins for a shared key.
                ConfigContainer defaults = ConfigGetParameterHandler.b(handler.d);
                if (defaults != null) {
                    try {
                        defaultValue = defaults.b.getString(key);
                    } catch (JSONException unused) {
                    }
                }
                if (defaultValue != null) {
                    string = defaultValue;
                    source = 1;
                } else {
                    Log.w("FirebaseRemoteConfig", String.format("No value of type '%s' exists for parameter key '%s'.", "FirebaseRemoteConfigValue", key));
                    // A key found in neither container still gets an entry: an empty string with
                    // source 0, after the warning.
                    string = "";
                    source = 0;
                }
            }
            // For example, a key only in the defaults with value "5" produces value "5" with
            // source 1.
            value = new FirebaseRemoteConfigValueImpl(string, source);
            values.put(key, value);
        }
    }
}
