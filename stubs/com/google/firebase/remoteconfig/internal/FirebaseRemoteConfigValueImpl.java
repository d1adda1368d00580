// Stand-in for Firebase Remote Config FirebaseRemoteConfigValueImpl (value + source: 0 static, 1 default, 2 remote).
package com.google.firebase.remoteconfig.internal;

public class FirebaseRemoteConfigValueImpl {
    public final String value;
    public final int source;

    public FirebaseRemoteConfigValueImpl(String value, int source) {
        this.value = value;
        this.source = source;
    }
}
