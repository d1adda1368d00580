// Stand-in for firebase-components' OptionalProvider internals (Firebase not served).
package components;

import com.google.firebase.inject.Deferred.DeferredHandler;
import com.google.firebase.inject.Provider;

public class DeferredValue {
    public static final Provider EMPTY = () -> null;
    public DeferredHandler handler;
    public Provider delegate = EMPTY;
}
