// Stand-in for firebase-components' OptionalProvider internals (Firebase not served).
package components;

import inject.SourceHandler;
import inject.ValueSource;

public class DeferredValue {
    public static final ValueSource EMPTY = () -> null;
    public SourceHandler handler;
    public ValueSource delegate = EMPTY;
}
