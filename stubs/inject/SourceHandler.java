// Stand-in for firebase-components' Deferred.DeferredHandler (Firebase not served).
package inject;

public interface SourceHandler {
    void handle(ValueSource source);
}
