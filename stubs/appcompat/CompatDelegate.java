// Stand-in for appcompat's AppCompatDelegateImpl internals (package-private panels and callbacks, no public API).
package appcompat;

import android.view.Menu;
import android.view.Window;

public abstract class CompatDelegate {
    public PanelState[] panels;
    public boolean hasActionBar;
    public boolean destroyed;
    public Window.Callback windowCallback;

    public Window.Callback getWindowCallback() {
        return windowCallback;
    }

    public void callOnPanelClosed(int featureId, PanelState panel, Menu menu) {
        if (windowCallback != null && !destroyed) {
            windowCallback.onPanelClosed(featureId, menu);
        }
    }

    /**
     * This body is empty, so no panel closes and no callback runs. appcompat's closePanel closes
     * the panel and can report it.
     */
    public void closePanel(PanelState panel, boolean doCallback) {
    }

    public void checkCloseActionMenu(androidx.appcompat.view.menu.MenuBuilder menu) {
    }
}
