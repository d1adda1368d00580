// Stand-in for datatransport SynchronizationException.
package y2;

public class a_2 extends RuntimeException {
    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
