// Stand-in for Firebase Perf FirebasePerformanceModule (d = provider field handed out by its dagger factories).
package s6;

public class a_2 {
    public k6.c_2 d;
}
