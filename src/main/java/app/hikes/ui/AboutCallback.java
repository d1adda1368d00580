package app.hikes.ui;

import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.material.navigation.NavigationBarView;
import com.squareup.picasso.Picasso;

import org.oblarel.data.ProfileResponse;
import org.oblarel.fragment.AboutFragment;

import result.Resource;

/**
 * Callbacks of {@link AboutFragment}, selected by kind: 0 tab reselect (scrolls to the top), 1 the
 * logout result of AccountViewModel.logoutState, 2 the loaded profile.
 */
public final class AboutCallback implements NavigationBarView.OnItemReselectedListener, Observer {
    public final AboutFragment fragment;
    public final int kind;

    public AboutCallback(AboutFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onNavigationItemReselected(MenuItem item) {
        View view = fragment.getView();
        // Skipped when the fragment has no view.
        if (view != null) {
            view.scrollTo(0, 0);
        }
    }

    @Override
    public final void onChanged(Object value) {
        AboutFragment fragment = this.fragment;
        // views is null once the view is destroyed; nothing is shown then.
        if (fragment.views == null) {
            return;
        }
        switch (this.kind) {
            case 1:
                // Logged out (or failed to): the account state is read again from the session.
                fragment.setLogoutEnabled(false);
                fragment.refreshAccountState();
                return;
            default:
                Resource resource = (Resource) value;
                fragment.views.progressBar.setVisibility(View.GONE);
                // A failed load leaves the header empty.
                if (resource == null || resource.data == null) {
                    fragment.resetHeader();
                    return;
                }
                ProfileResponse profile = (ProfileResponse) resource.data;
                fragment.views.nameText.setText(profile.getScreenname());
                fragment.views.emailText.setText(profile.getEmail());
                String avatarUrl = profile.getPortraitUrl();
                if (avatarUrl != null && !avatarUrl.isEmpty()) {
                    Picasso.get().load(avatarUrl).into(fragment.views.avatarImage);
                } else {
                    fragment.views.avatarImage.setImageDrawable(null);
                }
                return;
        }
    }
}
