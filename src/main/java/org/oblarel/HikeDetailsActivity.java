package org.oblarel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.hikes.ui.HikeDetailsTextFragment;
import app.hikes.ui.HikeDetailsFragment;
import app.hikes.ui.HikeDetailsHost;

import app.base.BaseActivity;
import app.base.LoginListener;

import java.util.List;

import app.util.StringUtils;

/**
 * Activity to display the details of a hike
 */
public class HikeDetailsActivity extends BaseActivity
        implements HikeDetailsHost, LoginListener
{
    public boolean openedFromLink;

    
    @Override
    public void showLoginOrRegister(String analyticsLabel,
                                    CharSequence title,
                                    String subtitle) {
        Intent intent = LoginOrRegisterActivity
                .createLoginOrRegisterIntent(
                        this, analyticsLabel, title, subtitle);
        // Request codes 2000, 4000 and 3000 tell apart results from login-or-register, register
        // and login.
        startActivityForResult(intent, 2000);
    }
    
    @Override
    public void showRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivityForResult(intent, 4000);
    }
    
    @Override
    public void showLogin() {
        Intent intent = LoginActivity.createLoginIntent(this);
        startActivityForResult(intent, 3000);
    }

    /**
     * Called when the hike details activity is created. If it is created via
     * intent, there is either a hike ID passed in, or part of a hike URL.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *     previously being shut down then this Bundle contains the data
     *     it most recently supplied in onSaveInstanceState(Bundle).
     *     <b><i>Note: Otherwise it is null.</i></b>
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped on recreation so the restored fragment is kept; later intents arrive through
        // onNewIntent.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }
    
    /**
     * Called when the activity receives a new intent, such as an opened URL
     * or deep link.
     *
     * @param intent The intent that was started with the request
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every delivered intent is handled, not only the one that created the activity.
        handleIntent(intent);
    }
    
    public void handleIntent(Intent intent) {
        String hikeId = null;
        boolean hasDetailsHint = false;
        if (intent != null) {
            Uri url = intent.getData();
            if (url != null) {
                List<String> urlParts = url.getPathSegments();
                // The third path segment is the ID: a path /a/b/123/c gives "123". With fewer than
                // three segments the ID stays null and no fragment is shown, though openedFromLink
                // is still set.
                hikeId = (urlParts != null && urlParts.size() >= 3)
                         ? urlParts.get(2)
                         : hikeId;
                openedFromLink = true;
            } else {
                // get the ID from an extra if there's no URL
                hikeId = intent.getStringExtra("hike_id");
                // Only intents without a URL carry the bookmark hint; links always use false.
                hasDetailsHint =
                        intent.getBooleanExtra(HAS_BOOKMARK_HINT, false);
            }
        }

        if (hikeId != null) {
            Fragment fragment = new HikeDetailsFragment();
            Bundle arguments = new Bundle();
            arguments.putString("Hike_id_param", hikeId);
            arguments.putBoolean(HAS_BOOKMARK_HINT, hasDetailsHint);
            fragment.setArguments(arguments);
            StringUtils.showFragment(getSupportFragmentManager(), fragment);
        }
    }

    /**
     * Show the description.
     *
     * @param subtitle title of the description
     * @param description description to be shown
     */
    public void showDescription(String subtitle, Spanned description) {
        Fragment fragment = new HikeDetailsTextFragment();
        Bundle arguments = new Bundle();
        arguments.putCharSequence("subtitle", subtitle);
        arguments.putCharSequence("description", description);
        fragment.setArguments(arguments);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, 0);
        transaction.add(android.R.id.content, fragment);
        if (fragmentManager.findFragmentById(android.R.id.content) != null) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
    
    /**
     * hikeId may be null, since onHikeSelected passes null for a null hike; handleIntent then
     * shows nothing.
     */
    public static Intent createHikeDetailsIntent(
            Context context, String hikeId, boolean hasBookmarkHint) {
        Intent hikeDetails = new Intent(context, HikeDetailsActivity.class);
        hikeDetails.putExtra("hike_id", hikeId);
        hikeDetails.putExtra(HAS_BOOKMARK_HINT, hasBookmarkHint);
        return hikeDetails;
    }
    
    /**
     * The same key names the intent extra and the fragment argument.
     */
    private static final String HAS_BOOKMARK_HINT = "bookmarked_hint";
}
