// Stand-in for androidx.arch.core's SafeIterableMap iterator (package-private in the library).
package arch;

import java.util.Iterator;

public abstract class SafeIterator implements Iterator {
}
