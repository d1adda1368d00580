/*
 * Expands a bottom-sheet dialog's sheet as soon as the dialog is shown. It finds the library's
 * design_bottom_sheet view and sets its behavior to state 3, which is BottomSheetBehavior's
 * expanded state. Every mode value takes the same steps.
 */
package app.hikes.ui;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.oblarel.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * OnShowListener for bottom-sheet dialogs; when the dialog is shown, sets the state of its bottom
 * sheet's behavior to 3.
 */
public final class BottomSheetExpander implements DialogInterface.OnShowListener {

    public final int mode;

    public BottomSheetExpander(int mode) {
        this.mode = mode;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:

                // The cast expects the shown dialog to be a BottomSheetDialog; any other dialog
                // type throws ClassCastException here.
                BottomSheetBehavior.from(((BottomSheetDialog) dialogInterface).findViewById(
                        R.id.design_bottom_sheet)).setState(3);
                return;
            default:

                BottomSheetBehavior.from(((BottomSheetDialog) dialogInterface).findViewById(
                        R.id.design_bottom_sheet)).setState(3);
                return;
        }
    }
}
