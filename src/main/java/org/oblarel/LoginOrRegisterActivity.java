/*
 * Lets the user choose login, registration or skip, using the title and subtitle passed to
 * createLoginOrRegisterIntent. A choice starts LoginActivity or RegisterActivity for a result, and
 * onActivityResult only records success in loginResultOk or registerResultOk. The onResume that
 * follows turns either flag into RESULT_OK and finishes, passing success back to the caller.
 * Skipping finishes with no result set.
 */
package org.oblarel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.hikes.ui.LoginChoiceListener;
import app.hikes.ui.LoginOrRegisterFragment;

import app.compat.CompatActivity;

public class LoginOrRegisterActivity
        extends CompatActivity
        implements LoginChoiceListener
{

    /**
     * Set only by onActivityResult and read in onResume. They are plain fields, so they are not
     * kept in saved state if the activity is recreated.
     */
    public boolean loginResultOk;
    public boolean registerResultOk;

    public static Intent createLoginOrRegisterIntent(Context context,
                                                     String analyticsLabel,
                                                     CharSequence title,
                                                     String subtitle) {
        Intent intent = new Intent(context, LoginOrRegisterActivity.class);
        intent.putExtra("analytics_label", analyticsLabel);
        // The title is stored as a CharSequence and read back with getCharSequenceExtra, while the
        // subtitle is a String.
        intent.putExtra("key_title", title);
        intent.putExtra("key_subtitle", subtitle);

        return intent;
    }

    @Override
    public void onRegisterChosen() {
        startActivityForResult(new Intent(this, RegisterActivity.class),
                2000);
    }

    /**
     * The third button ("not now") closes the chooser without a result.
     */
    @Override
    public void onSkipChosen() {
        finish();
    }

    @Override
    public void onLoginChosen() {
        Intent intent = LoginActivity.createLoginIntent(this);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the login started by onLoginChosen and 2000 the registration started by onRegisterChosen;
        // other codes or failures change nothing.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            loginResultOk = true;
        } else if (requestCode == 2000 && resultCode == RESULT_OK) {
            registerResultOk = true;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *     previously being shut down then this Bundle contains the data
     *     it most recently supplied in onSaveInstanceState(Bundle).
     *     <b><i>Note: Otherwise it is null.</i></b>
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);

        // Read on every creation, so the title is set again after recreation; the subtitle is only
        // used when a new fragment is built.
        CharSequence title = getIntent().getCharSequenceExtra("key_title");
        String subtitle = getIntent().getStringExtra("key_subtitle");
        setTitle(title);

        if (savedInstanceState == null) {
            String analyticsLabel = getIntent().getStringExtra("analytics_label");
            Fragment fragment = new LoginOrRegisterFragment();
            Bundle arguments = new Bundle();
            arguments.putString("analytics_label", analyticsLabel);
            arguments.putString("subtitle", subtitle);
            fragment.setArguments(arguments);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.content, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onActivityResult when a started login or registration returns, so a success
        // closes this screen at once. Both flags lead to the same RESULT_OK.
        if (loginResultOk) {
            setResult(RESULT_OK);
            finish();
        } else if (registerResultOk) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
