// Stand-in for firebase-common DefaultHeartBeatController.
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import java.util.Set;

public class DefaultHeartBeatController {
    /**
     * Ignores every argument and stores nothing.
     */
    public DefaultHeartBeatController(Context context, String persistenceKey, Set consumers, com.google.firebase.inject.Provider userAgentProvider) {
    }
}
