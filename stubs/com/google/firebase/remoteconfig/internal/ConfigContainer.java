// Stand-in for Firebase Remote Config ConfigContainer (b = configs JSON).
package com.google.firebase.remoteconfig.internal;

import org.json.JSONObject;

public class ConfigContainer {
    public final JSONObject b;

    public ConfigContainer(JSONObject configs) {
        this.b = configs;
    }
}
