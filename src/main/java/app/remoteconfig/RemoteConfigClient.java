package app.remoteconfig;

import android.util.Log;

import androidx.emoji2.text.n_2;

import e7.l_2;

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
    public final k5.c_2 analyticsConnector;
    public final Executor executor;
    public final e7.e_2 fetchedCache;
    public final e7.e_2 defaultsCache;
    public final e7.h_2 activatedCache;
    public final e7.i_2 metadata;
    public final e7.j_2 realtimeClient;

    public RemoteConfigClient(k5.c_2 analyticsConnector, ExecutorService executor, e7.e_2 fetchedCache, e7.e_2 defaultsCache, e7.e_2 activatedCache, e7.h_2 activatedCache2, e7.i_2 metadata, e7.j_2 realtimeClient) {
        this.analyticsConnector = analyticsConnector;
        this.executor = executor;
        this.fetchedCache = fetchedCache;
        this.defaultsCache = defaultsCache;
        this.activatedCache = activatedCache2;
        this.metadata = metadata;
        this.realtimeClient = realtimeClient;
    }

    /**
     * Every element must be a JSON object, or getJSONObject throws JSONException. Values are read
     * as strings. An empty array gives an empty list.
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
     * Builds a value for every key found in either handler.c or handler.d. A key present in both
     * appears once, because the key set is a HashSet.
     */
    public final HashMap getAllValues() {
        e7.f_2 activeConfig;
        l_2 value;
        e7.i_2 handler = this.metadata;
        handler.getClass();
        HashSet keys = new HashSet();
        keys.addAll(e7.i_2.c(handler.c));
        keys.addAll(e7.i_2.c(handler.d));
        HashMap values = new HashMap();
        Iterator it = keys.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            // Each key starts at source 2, meaning it came from handler.c. It drops to 1 when the
            // value comes from handler.d, and to 0 when neither has it.
            int source = 2;
            if (!hasNext) {
                return values;
            }
            String key = (String) it.next();
            String defaultValue = null;
            e7.f_2 config = e7.i_2.b(handler.c);
            String string;
            if (config != null) {
                try {
                    // A missing key throws JSONException, which is treated the same as having no
                    // config.
                    string = config.b.getString(key);
                } catch (JSONException unused) {
                    string = null;
                }
            } else {
                string = null;
            }
            if (string != null) {
                activeConfig = e7.i_2.b(handler.c);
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
                e7.f_2 defaults = e7.i_2.b(handler.d);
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
                    // A key with no value anywhere maps to an empty string with source 0, so every
                    // returned key has a value.
                    string = "";
                    source = 0;
                }
            }
            value = new l_2(string, source);
            values.put(key, value);
        }
    }
}
