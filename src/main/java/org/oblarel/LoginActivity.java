package org.oblarel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.a_2;
import androidx.fragment.app.s0_2;

import app.hikes.ui.LoginFragment;
import app.hikes.ui.LoginListener;

import app.base.BaseActivity;

public class LoginActivity
        extends BaseActivity implements LoginListener
{

    /**
     * Carries no extras.
     */
    public static Intent createLoginIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        if (savedInstanceState == null) {
            LoginFragment fragment = new LoginFragment();

            s0_2 fragmentManager = v();
            a_2 transaction = new a_2(fragmentManager);
            transaction.h(R.id.content, fragment);
            transaction.e(false);
        }
    }

    @Override
    public void onLoginRequested() {
        // RESULT_OK is what LauncherActivity, LoginOrRegisterActivity and HikeRecommenderActivity
        // check for a successful login.
        setResult(RESULT_OK);
        finish();
    }
}
