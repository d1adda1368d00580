// Stand-in for a Firebase Performance internal metric dispatcher (Firebase not served).
package metrics;

public class Tracker {
    public void dispatch(Object metric, Object state) {
    }
}
