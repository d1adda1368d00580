/*
 * Shows the registration fragment in the content container, but only on a fresh start, because a
 * restored activity keeps the fragment the fragment manager brings back. It can swap that fragment
 * for the login fragment, with the account's email filled in and an empty password. Once login is
 * requested, it finishes with RESULT_OK, which a caller that started it for a result receives.
 */
package org.oblarel;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.compat.CompatActivity;

import app.hikes.ui.LoginFragment;
import app.hikes.ui.RegistrationFragment;

import app.hikes.ui.LoginListener;
import app.hikes.ui.RegistrationHost;

import org.oblarel.data.UserSummary;

/**
 * Activity housing the Registration flow
 * 
 */
public class RegisterActivity extends CompatActivity implements RegistrationHost, LoginListener {
    public static final int defaultValue = 0;
	
	public final Handler handler = new Handler();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity);
		
		if (savedInstanceState == null) {
			RegistrationFragment registrationFragment = new RegistrationFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.content, registrationFragment);
			transaction.commit();
		}
	}
	
	public final void showPasswordPage(UserSummary user) {
        // The top back stack entry is popped first, then the login fragment replaces whatever
        // fills the content container.
        getSupportFragmentManager().popBackStack();

        String email = user.getEmail();
        Fragment loginFragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("password", "");
        loginFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, loginFragment);
        transaction.commit();
    }

	@Override
	public final void onLoginRequested() {
        setResult(RESULT_OK);
        finish();
    }
}
