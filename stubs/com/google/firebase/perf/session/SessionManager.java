// Stand-in for Firebase Perf com.google.firebase.perf.session.SessionManager (no Firebase project here).
package com.google.firebase.perf.session;

public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }
}
