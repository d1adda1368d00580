/*
 * Finds the subtitle and the three buttons of an inflated chooser view once; the ids bind the
 * first, second and third button to login, register and cancel.
 */
package support;

import android.view.View;

import org.oblarel.R;

/**
 * Views of the login-or-register chooser (R.layout.login_or_register_fragment).
 */
public final class LoginOrRegisterBinding {
    public final View subtitleText;
    public final View firstButton;
    public final View secondButton;
    public final View thirdButton;

    public LoginOrRegisterBinding(View root) {
        subtitleText = root.findViewById(R.id.txtSubTitle);
        firstButton = root.findViewById(R.id.btnLogin);
        secondButton = root.findViewById(R.id.btnRegister);
        thirdButton = root.findViewById(R.id.btnCancel);
    }
}
