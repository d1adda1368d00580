// Stand-in for material BottomSheetDialog's private state (m = behavior, t = edgeToEdgeCallback, p = bottom sheet view).
package d4;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class g_2 extends Dialog {
    public BottomSheetBehavior m;
    public f_2 t;
    public View p;

    public g_2(Context context) {
        super(context);
    }
}
