/*
 * Shows the hike recommender only to a logged-in user. RecommenderFragment is added on first
 * creation, and each onResume checks SessionStore. A user with no name is sent to
 * LoginOrRegisterActivity, and one with a name but no token is sent to LoginActivity, both through
 * loginLauncher.
 */
package org.oblarel;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.base.BaseActivity;

import app.hikes.ui.RecommenderFragment;

import org.oblarel.bookmarks.SessionStore;

import app.util.StringUtils;

public class HikeRecommenderActivity extends BaseActivity {
    public static final int defaultValue = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate, before the activity starts, as the activity result API requires.
        // Any result other than RESULT_OK, including backing out, finishes this screen.
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() != RESULT_OK) {
                finish();
            }
        });

        if (savedInstanceState == null) {
            StringUtils.showFragment(
                    getSupportFragmentManager(), new RecommenderFragment());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen finished by a declined login closes instead of asking again.
        if (isFinishing()) {
            return;
        }

        boolean hasLoggedInfo = SessionStore.INSTANCE.getUserName() != null;
        boolean hasAuthToken = SessionStore.INSTANCE.getAuthToken() != null;

        // When both the name and the token are present, nothing is launched and the recommender
        // stays shown. After a successful login, the next onResume runs these checks again.
        if (!hasLoggedInfo) {
            loginLauncher.launch(LoginOrRegisterActivity
                    .createLoginOrRegisterIntent(this, "hike_recommender",
                            getTitle(), getString(R.string.hike_recommender_login_or_register_title)));
        } else if (!hasAuthToken) {
            loginLauncher.launch(LoginActivity.createLoginIntent(this));
        }
    }

    public ActivityResultLauncher<Intent> loginLauncher;

}
