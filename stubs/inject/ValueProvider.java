// Stand-in for javax.inject.Provider / firebase-components Provider (not served).
package inject;

public interface ValueProvider {
    Object get();
}
