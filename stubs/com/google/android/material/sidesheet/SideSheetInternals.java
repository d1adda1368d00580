// Stand-in: reaches SideSheetBehavior's private viewRef / startSettling, which the library's own setState lambda (copied into the app as BehaviorStateRunnable) calls; no public API exposes them.
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class SideSheetInternals {
    private SideSheetInternals() {}

    public static WeakReference viewRef(SideSheetBehavior behavior) {
        try {
            Field field = SideSheetBehavior.class.getDeclaredField("viewRef");
            field.setAccessible(true);
            WeakReference ref = (WeakReference) field.get(behavior);
            // A null field gives an empty reference here, not null.
            return ref != null ? ref : new WeakReference(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void startSettling(SideSheetBehavior behavior, View view, int state, boolean isReleasingView) {
        try {
            Method method = SideSheetBehavior.class.getDeclaredMethod("startSettling", View.class, int.class, boolean.class);
            method.setAccessible(true);
            // Errors thrown inside startSettling come back wrapped in IllegalStateException.
            method.invoke(behavior, view, state, isReleasingView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
