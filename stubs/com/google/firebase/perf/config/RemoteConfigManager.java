// Stand-in for Firebase Perf com.google.firebase.perf.config.RemoteConfigManager (no Firebase project here).
package com.google.firebase.perf.config;

public class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }
}
