// Stand-in for firebase-components' inject.Provider (Firebase not served).
package inject;

public interface ValueSource {
    Object get();
}
