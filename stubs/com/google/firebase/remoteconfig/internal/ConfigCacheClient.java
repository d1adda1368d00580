// Stand-in for Firebase Remote Config ConfigCacheClient (holds the last ConfigContainer).
package com.google.firebase.remoteconfig.internal;

public class ConfigCacheClient {
    public ConfigContainer container;
}
