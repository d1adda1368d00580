// Stand-in for appcompat's package-private ToolbarActionBar (j = mDecorToolbar, whose .a is the Toolbar, whose .i is its ActionMenuView; k = mWindowCallback).
package e;

import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;

public class k0_2 {
    public k0_2 j;
    public k0_2 a;
    public ActionMenuView i;
    public Window.Callback k;
}
