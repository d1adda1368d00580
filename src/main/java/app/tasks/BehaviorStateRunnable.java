package app.tasks;

import android.view.View;

import com.google.android.gms.internal.measurement.TypefaceCallback;
import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * kind 0 passes value to onFontRetrievalFailed; any other kind settles the side sheet toward the
 * state in value.
 */
public final class BehaviorStateRunnable implements Runnable {
    public final int kind;
    public final int value;
    public final Object target;

    public BehaviorStateRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((TypefaceCallback) this.target).onFontRetrievalFailed(this.value);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                View view = (View) sideSheetBehavior.viewRef.get();
                // The view reference may already be cleared; in that case settling is skipped.
                if (view != null) {
                    sideSheetBehavior.startSettling(view, this.value, false);
                    return;
                }
                return;
        }
    }
}
