/*
 * Looks up every About-screen view by id once from one inflated root and keeps the references, so
 * callers can switch between the signed-out and signed-in containers and fill the account, version
 * and credits texts without repeated findViewById calls.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.oblarel.R;

/**
 * Views of the About screen (R.layout.about), resolved once from the inflated root.
 */
public final class AboutViews {
    public final View signedOutContainer;
    public final View signedInContainer;
    public final View loginButton;
    public final View registerButton;
    public final View logoutButton;
    public final View logoutProgress;
    public final View deleteAccountButton;
    public final View progressBar;
    /**
     * Typed fields get their type from the generic findViewById at assignment, so a view of
     * another type under that id throws ClassCastException in the constructor.
     */
    public final ImageView avatarImage;
    public final TextView nameText;
    public final TextView emailText;
    public final View retryContainer;
    public final TextView versionText;
    public final TextView creditsText;

    /**
     * findViewById searches root and its descendants and returns null for an id it cannot find, so
     * a layout without one of these ids leaves that field null rather than failing here.
     */
    public AboutViews(View root) {
        signedOutContainer = root.findViewById(R.id.containerSignedOut);
        signedInContainer = root.findViewById(R.id.containerSignedIn);
        loginButton = root.findViewById(R.id.btnLogin);
        registerButton = root.findViewById(R.id.btnRegister);
        logoutButton = root.findViewById(R.id.btnLogout);
        logoutProgress = root.findViewById(R.id.progressLogout);
        deleteAccountButton = root.findViewById(R.id.btnDeleteAccount);
        progressBar = root.findViewById(R.id.progressAccount);
        avatarImage = root.findViewById(R.id.imgAvatar);
        nameText = root.findViewById(R.id.txtAccountName);
        emailText = root.findViewById(R.id.txtAccountEmail);
        retryContainer = root.findViewById(R.id.containerRetryUpload);
        versionText = root.findViewById(R.id.txtVersion);
        creditsText = root.findViewById(R.id.txtCredits);
    }
}
