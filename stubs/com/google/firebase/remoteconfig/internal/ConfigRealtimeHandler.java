// Stand-in for Firebase Remote Config ConfigRealtimeHandler.
package com.google.firebase.remoteconfig.internal;

public class ConfigRealtimeHandler {
}
