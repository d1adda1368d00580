// Stand-in for Firebase Perf PerfSession proto.
package b7;

public class v_2 {
}
