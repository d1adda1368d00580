/*
 * Wraps LoginFragment in a screen that only reports success. createLoginIntent builds the launch
 * intent, and when onLoginRequested is called the activity sets RESULT_OK and finishes. Callers
 * such as LoginOrRegisterActivity and HikeRecommenderActivity react to that result.
 */
package org.oblarel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.hikes.ui.LoginFragment;
import app.hikes.ui.LoginListener;

import app.base.BaseActivity;

public class LoginActivity
        extends BaseActivity implements LoginListener
{

    public static Intent createLoginIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        if (savedInstanceState == null) {
            LoginFragment fragment = new LoginFragment();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace, unlike add, leaves only this fragment in R.id.content.
            transaction.replace(R.id.content, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onLoginRequested() {
        // Leaving any other way returns RESULT_CANCELED, which the callers treat as a failed
        // login.
        setResult(RESULT_OK);
        finish();
    }
}
