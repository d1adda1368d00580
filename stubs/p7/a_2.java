// Stand-in for javax.inject.Provider / dagger Provider as used by Firebase internals.
package p7;

public interface a_2 {
    Object get();
}
