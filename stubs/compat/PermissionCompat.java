// Stand-in for androidx.core's ActivityCompat internals (library-internal, no public counterpart): its static lock.
package compat;

public final class PermissionCompat {
    public static final Object LOCK = new Object();
}
