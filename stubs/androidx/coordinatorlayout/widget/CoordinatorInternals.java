// Stand-in: reads/writes CoordinatorLayout's private mLastInsets / mDrawStatusBarBackground, which the library's own inset listener (copied into the app) sets; no public API exposes them.
package androidx.coordinatorlayout.widget;

import androidx.core.view.WindowInsetsCompat;

import java.lang.reflect.Field;

public final class CoordinatorInternals {
    private CoordinatorInternals() {}

    private static Field field(String name) throws NoSuchFieldException {
        Field f = CoordinatorLayout.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    public static WindowInsetsCompat lastInsets(CoordinatorLayout layout) {
        try {
            return (WindowInsetsCompat) field("mLastInsets").get(layout);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setLastInsets(CoordinatorLayout layout, WindowInsetsCompat insets) {
        try {
            field("mLastInsets").set(layout, insets);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setDrawStatusBarBackground(CoordinatorLayout layout, boolean draw) {
        try {
            field("mDrawStatusBarBackground").setBoolean(layout, draw);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
