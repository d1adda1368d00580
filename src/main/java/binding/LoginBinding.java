/*
 * Resolves each view of the login form by id from one inflated root and keeps the references for
 * the caller.
 */
package binding;

import android.view.View;

import org.oblarel.R;

/**
 * Views of the login form (R.layout.login_fragment), resolved once from the inflated root.
 */
public final class LoginBinding {
    public final View email;
    public final View password;
    public final View loginButton;
    public final View changeAccountButton;
    public final View forgotPasswordText;
    public final View progress;

    /**
     * Any id absent from root's tree leaves its field null, because findViewById returns null
     * instead of throwing.
     */
    public LoginBinding(View root) {
        email = root.findViewById(R.id.editEmailId);
        password = root.findViewById(R.id.editPassword);
        loginButton = root.findViewById(R.id.btnLogin);
        changeAccountButton = root.findViewById(R.id.btnChangeAccount);
        forgotPasswordText = root.findViewById(R.id.txtForgotPassword);
        progress = root.findViewById(R.id.progressContainer);
    }
}
