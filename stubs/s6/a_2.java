// Stand-in for Firebase Perf FirebasePerformanceModule (d = provider field handed out by its dagger factories).
package s6;

public class a_2 {
    public com.google.firebase.inject.Provider d;
}
