// Stand-in for FirebaseApp.
package com.google.firebase;

public class FirebaseApp {
    public String getPersistenceKey() {
        return "[DEFAULT]";
    }
}
