// Stands in for a play-services-measurement internal (not served): argument checks of the
// measurement script interpreter.
package y8;

import java.util.List;

public final class d_2 {
    /** Throws unless the function got exactly count arguments. */
    public static void X(String name, int count, List<?> args) {
        if (args.size() != count) {
            throw new IllegalArgumentException(
                    String.format("%s operation requires %s parameters found %s", name, count, args.size()));
        }
    }
}
