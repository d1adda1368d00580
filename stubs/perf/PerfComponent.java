// Stand-in for a Firebase Performance internal component (Firebase Perf needs a Firebase project; not served).
package perf;

public class PerfComponent {
}
