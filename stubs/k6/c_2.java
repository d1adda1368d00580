// Stand-in for firebase-components com.google.firebase.inject.Provider.
package k6;

public interface c_2 {
    Object get();
}
