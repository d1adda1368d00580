// Stand-in for androidx.core's ContextCompat internals (library-internal, no public counterpart): its static lock.
package x;

public final class f_2 {
    public static final Object a = new Object();
}
