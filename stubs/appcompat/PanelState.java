// Stand-in for appcompat's AppCompatDelegateImpl.PanelFeatureState (featureId, menu).
package appcompat;

import androidx.appcompat.view.menu.MenuBuilder;

public class PanelState {
    public int featureId;
    public MenuBuilder menu;
}
