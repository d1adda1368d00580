/*
 * Defers one of two callbacks until run(). Kind 0 reports a font retrieval failure to a
 * FontCallback, passing value as the reason code. Any other kind settles a side sheet toward state
 * value.
 */
package app.tasks;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.sidesheet.SideSheetInternals;

public final class BehaviorStateRunnable implements Runnable {
    public final int kind;
    public final int value;
    public final Object target;

    /**
     * The parameter order is (value, kind, target), which differs from the field order.
     */
    public BehaviorStateRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrievalFailed(this.value);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                // When viewRef yields no view, for example once the sheet's view is gone, the run
                // does nothing.
                View view = (View) SideSheetInternals.viewRef(sideSheetBehavior).get();
                if (view != null) {
                    SideSheetInternals.startSettling(sideSheetBehavior, view, this.value, false);
                    return;
                }
                return;
        }
    }
}
