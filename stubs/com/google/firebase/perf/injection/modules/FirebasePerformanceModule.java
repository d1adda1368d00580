// Stand-in for Firebase Perf FirebasePerformanceModule (d = provider field handed out by its dagger factories).
package com.google.firebase.perf.injection.modules;

public class FirebasePerformanceModule {
    public com.google.firebase.inject.Provider d;
}
