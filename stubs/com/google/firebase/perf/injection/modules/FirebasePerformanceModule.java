// Stand-in for Firebase Perf FirebasePerformanceModule (d = provider field handed out by its dagger factories, component = the provided component).
package com.google.firebase.perf.injection.modules;

import perf.PerfComponent;

public class FirebasePerformanceModule {
    public com.google.firebase.inject.Provider d;
    public PerfComponent component;
}
