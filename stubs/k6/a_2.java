// Stand-in for firebase-components Deferred.DeferredHandler (g = handle).
package k6;

public interface a_2 {
    void g(c_2 provider);
}
