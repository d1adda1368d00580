// Stand-in for material BottomSheetDialog.EdgeToEdgeCallback (e = setWindow).
package d4;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class f_2 extends BottomSheetBehavior.BottomSheetCallback {
    public final View bottomSheet;
    public final WindowInsetsCompat insets;
    public Window window;

    public f_2(View bottomSheet, WindowInsetsCompat insets) {
        this.bottomSheet = bottomSheet;
        this.insets = insets;
    }

    public void e(Window window) {
        this.window = window;
    }

    /**
     * Empty, unlike the library, which re-pads the sheet on state and slide.
     */
    @Override
    public void onStateChanged(View view, int newState) {
    }

    @Override
    public void onSlide(View view, float slideOffset) {
    }
}
