// Stand-in accessor for material's SwipeDismissBehavior.swipeDirection, which is package-private and has no public getter.
package com.google.android.material.behavior;

public final class SwipeDismissBehaviorAccess {
    private SwipeDismissBehaviorAccess() {
    }

    public static int swipeDirection(SwipeDismissBehavior<?> behavior) {
        return behavior.swipeDirection;
    }
}
