/*
 * Runs the sign-in screen. It prefills the email and password fields, then acts on two buttons:
 * the login button validates the fields and sends a LoginRequest, and the change-account button
 * sends a logout request. Both go through a fragment-scoped LoginViewModel. Outcomes arrive
 * through two LoadResultObservers registered in onActivityCreated against the view lifecycle.
 * Saved state carries the pending and account-change flags across recreation, and the view binding
 * exists only between onViewCreated and onDestroyView.
 */
package app.hikes.ui;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.oblarel.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import binding.LoginBinding;
import app.backpack.sync.HikeUtils;
import org.oblarel.bookmarks.SessionStore;
import app.util.StringUtils;
import app.viewmodel.LoginRequest;
import app.viewmodel.LoginViewModel;

/**
 * Login form with email and password fields. Requests are passed to LoginViewModel, whose results
 * are observed while the fragment is shown.
 */
public class LoginFragment extends FilterDialogFragment implements View.OnClickListener {

    /**
     * Set by the change-account button. It is saved in onSaveInstanceState and restored in
     * onCreate, so the email stays cleared after recreation.
     */
    public boolean changingAccount;


    /**
     * The host, cast from the attaching context in onAttach.
     */
    public LoginListener listener;

    /**
     * Set when a request is sent. It is persisted across recreation so that onViewCreated shows progress
     * again.
     */
    public boolean requestPending;

    /**
     * Set in onViewCreated and cleared in onDestroyView. Code outside the view lifetime must check
     * it for null.
     */
    public LoginBinding views;

    /**
     * getViewLifecycleOwner() is usable here because onActivityCreated runs after onViewCreated.
     * The observers are removed when the view is destroyed, and a recreated view registers new
     * ones.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBar ab = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.login_ab_title);
        }
        // ViewModelProvider(this) scopes the view model to this fragment, so the lookups in
        // onClick get the same instance these observers watch.
        LoginViewModel viewModel = (LoginViewModel) new ViewModelProvider((ViewModelStoreOwner) this).get(LoginViewModel.class);
        viewModel.loginState.observe(this.getViewLifecycleOwner(), new LoadResultObserver(this, 0));
        LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
        LoadResultObserver retryObserver = new LoadResultObserver(this, 1);
        viewModel.logoutState.observe(lifecycleOwner, retryObserver);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast below throws ClassCastException for a context that does not implement
        // LoginListener, unless requireImplementation has already rejected it.
        HikeUtils.requireImplementation(LoginListener.class, context);
        this.listener = (LoginListener) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment restores the flags; a new one starts with both false.
        if (savedInstanceState != null) {
            this.requestPending = savedInstanceState.getBoolean("requestPending");
            this.changingAccount = savedInstanceState.getBoolean("changingAccount");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // The binding is built first because the listeners, the link text and the prefill below,
        // and later showProgress and fillSavedCredentials, all read it.
        this.views = new LoginBinding(view);
        ((View) this.views.loginButton).setOnClickListener(this);
        ((View) this.views.changeAccountButton).setOnClickListener(this);
        // The forgot-password text becomes a link span, and the movement method set next is what
        // makes tapping it work.
        Spanned spanned = StringUtils.linkify("https://www.hiking-club.example/mail_password_form", this.getString(R.string.login_forgot_password_text));
        ((TextView) this.views.forgotPasswordText).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) this.views.forgotPasswordText).setText(spanned);
        String email = null;
        String password = null;
        // Fields are prefilled only on first creation; after recreation the EditTexts restore
        // their own text.
        if (bundle == null) {
            BaseBundle arguments = this.getArguments();
            // Arguments, when present, supply both values, and a missing key gives null, which
            // shows as empty text. Without arguments, the stored user name or an empty string is
            // used, with an empty password.
            if (arguments != null) {
                email = arguments.getString("email");
                password = arguments.getString("password");
            } else {
                email = SessionStore.INSTANCE.getUserName();
                if (email == null) {
                    email = "";
                }
                password = "";
            }
            ((EditText) this.views.email).setText(email);
            ((EditText) this.views.password).setText(password);
        }
        // Shows the progress view again when the restored flag says a request had been sent.
        if (this.requestPending) {
            this.showProgress(true);
        }
    }

    public final void showProgress(boolean show) {
        LoginBinding binding = this.views;
        // Does nothing once onDestroyView has cleared the binding.
        if (binding == null) return;
        if (show) {
            ((View) binding.progress).setVisibility(View.VISIBLE);
        } else {
            ((View) binding.progress).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // This runs on every start, after onViewCreated, so it replaces whatever email the prefill
        // put in.
        this.fillSavedCredentials();
    }

    public final void fillSavedCredentials() {
        SessionStore sessionStore = SessionStore.INSTANCE;
        boolean hasUsername = sessionStore.getUserName() != null;
        String userName = sessionStore.getUserName();
        // With no stored user name the email field ends up editable and blank, the password is
        // cleared and the change-account button is hidden. With a stored name, that name is shown
        // read-only, focus goes to the password and the button is shown.
        if (!hasUsername || userName == null) {
            if (this.changingAccount) {
                ((EditText) this.views.email).setText(null);
            } else {
                ((EditText) this.views.email).setText(userName);
            }
            ((EditText) this.views.password).setText(null);
            ((EditText) this.views.email).setEnabled(true);
            if (this.changingAccount || StringUtils.isEmpty(userName)) {
                ((EditText) this.views.email).requestFocus();
            } else {
                ((EditText) this.views.password).requestFocus();
            }
            ((View) this.views.changeAccountButton).setVisibility(View.GONE);
            return;
        }
        ((EditText) this.views.email).setText(userName);
        ((EditText) this.views.email).setEnabled(false);
        ((EditText) this.views.password).requestFocus();
        ((View) this.views.changeAccountButton).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // These keys must stay in step with the ones read in onCreate.
        bundle.putBoolean("requestPending", this.requestPending);
        bundle.putBoolean("changingAccount", this.changingAccount);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.views = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // listener stays null until onAttach runs again.
        this.listener = null;
    }

    @Override
    public final void onClick(View view) {
        // Both buttons are compared through views, so clicks are expected only while the view
        // exists.
        if (view == (View) this.views.loginButton) {
            StringUtils.hideKeyboard(view);
            // The password is validated even when the email check has failed, so each empty field
            // gets its error text in one click rather than one at a time.
            boolean valid = HikeUtils.validateNotEmpty((EditText) this.views.email, this.getString(R.string.input_missing_error_text));
            if (!HikeUtils.validateNotEmpty((EditText) this.views.password, this.getString(R.string.input_missing_error_text))) {
                valid = false;
            }
            if (valid) {
                CharSequence email = ((EditText) this.views.email).getText();
                CharSequence password = ((EditText) this.views.password).getText();
                // Progress and the pending flag are set before the request goes out, so a
                // recreation right after still shows progress.
                this.showProgress(true);
                this.requestPending = true;
                LoginViewModel loginViewModel = (LoginViewModel) new ViewModelProvider((ViewModelStoreOwner) this).get(LoginViewModel.class);
                // The text is copied to Strings at this moment, so later edits to the fields do
                // not change the request that was sent.
                LoginRequest loginRequest = new LoginRequest(email.toString(), password.toString());
                loginViewModel.loginRequests.setValue(loginRequest);
            }
        } else if (view == (View) this.views.changeAccountButton) {
            StringUtils.hideKeyboard(view);
            // Setting changingAccount before the logout request makes fillSavedCredentials, on a
            // later start, blank the email instead of refilling the old name.
            this.changingAccount = true;
            this.showProgress(true);
            this.requestPending = true;
            ((LoginViewModel) new ViewModelProvider((ViewModelStoreOwner) this).get(LoginViewModel.class))
                    .logoutRequests.setValue(Boolean.TRUE);
        }
    }
}
