/*
 * Entry screen that installs a splash, shows LauncherFragment with login, registration and skip
 * choices, and moves on to MainActivity. The boolean onboarding_dismissed in the
 * org.oblarel.SHARED_PREFERENCE file is the shared state: skipping or any RESULT_OK result sets
 * it, and onResume reads it. onResume also forwards a user whose SessionStore name is set.
 */
package org.oblarel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.hikes.ui.LauncherFragment;
import app.hikes.ui.LoginChoiceListener;

import app.compat.CompatActivity;

import app.splash.SplashScreenApi31Impl;
import app.splash.SplashScreenImpl;

import org.oblarel.bookmarks.SessionStore;

public class LauncherActivity
        extends CompatActivity
        implements LoginChoiceListener
{

        @Override
        public void onSkipChosen() {
            // Skipping marks onboarding dismissed, so later launches go straight to the main screen
            // from onResume.
            SharedPreferences sharedPref = getSharedPreferences(
                    "org.oblarel.SHARED_PREFERENCE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("onboarding_dismissed", true);
            editor.apply();

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Finishing removes the launcher, so Back from MainActivity does not return here.
            finish();

        }

        @Override
        public void onRegisterChosen() {
            startActivityForResult(new Intent(this, RegisterActivity.class),
                    2000);
        }
    
        @Override
        public void onLoginChosen() {
            Intent intent = LoginActivity.createLoginIntent(this);
            startActivityForResult(intent, 1000);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode,
                                     Intent data)
        {
            // Any RESULT_OK counts, whether it came from registration (2000) or login (1000). The
            // onResume that follows sees the flag and opens MainActivity.
            if (resultCode == RESULT_OK) {
                SharedPreferences sharedPref = getSharedPreferences(
                        "org.oblarel.SHARED_PREFERENCE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("onboarding_dismissed", true);
                // apply writes to disk asynchronously but updates the in-memory values at once, so
                // the read in onResume already sees true.
                editor.apply();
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
            SplashScreenImpl launcherSplash;
            // Build.VERSION_CODES.S (API 31) and later get SplashScreenApi31Impl; older versions
            // get SplashScreenImpl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                launcherSplash = new SplashScreenApi31Impl(this);
            } else {
                launcherSplash = new SplashScreenImpl(this);
            }
            // Installed before super.onCreate and setContentView, so the splash is set up before
            // the activity's own layout.
            launcherSplash.install();
            super.onCreate(savedInstanceState);
            setContentView(R.layout.base_activity);

            // On recreation the restored LauncherFragment is kept instead of adding a second one
            // into R.id.content.
            if (savedInstanceState == null) {
                LauncherFragment loadFragment = new LauncherFragment();

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.content, loadFragment);
                transaction.commit();
            }
        }
    
        /**
         * Called whenever the activity resumes; goes straight to the main screen
         * once onboarding was dismissed or a user is logged in.
         */
        @Override
        public void onResume() {
            super.onResume();
    
            SharedPreferences sharedPref = getSharedPreferences(
                    "org.oblarel.SHARED_PREFERENCE", Context.MODE_PRIVATE);
            boolean hasSeenOnboarding = sharedPref.getBoolean(
                    "onboarding_dismissed", false);
            // The return skips the login check, so a dismissed onboarding is enough on its own.
            if (hasSeenOnboarding) {
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
                finish();
                return;
            }
    
            boolean hasLoggedinfo = SessionStore.INSTANCE.getUserName() != null;
    
            // A logged-in user is forwarded even if onboarding was never dismissed; otherwise the
            // launcher stays on screen.
            if (hasLoggedinfo) {
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        }
}
