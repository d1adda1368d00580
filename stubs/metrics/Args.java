// Stand-in for the arguments of a Firebase Performance metric dispatch (Firebase not served).
package metrics;

public class Args {
    public Object metric;
    public Object state;
}
