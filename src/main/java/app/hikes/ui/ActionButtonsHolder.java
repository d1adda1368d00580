/*
 * Looks up three action views inside a given view and keeps them as final fields, choosing one of
 * two id sets by the mode value.
 */
package app.hikes.ui;

import android.view.View;

import org.oblarel.R;

public final class ActionButtonsHolder {
    public final View firstButton;
    public final View secondButton;
    public final View thirdButton;

    public ActionButtonsHolder(View view, int mode) {
        // Any mode other than 1 takes the close, go and clear-all ids; only mode 1 takes the
        // login, register and skip-link ids.
        if (mode != 1) {
            this.firstButton = view.findViewById(R.id.btnClose);
            this.secondButton = view.findViewById(R.id.btnGo);
            this.thirdButton = view.findViewById(R.id.btnClearAll);
        } else {
            this.firstButton = view.findViewById(R.id.btnLogin);
            this.secondButton = view.findViewById(R.id.btnRegister);
            this.thirdButton = view.findViewById(R.id.txtLinkSkip);
        }
    }
}
