/*
 * Hosts the landing screen, where a bottom navigation bar is wired to the navigation graph of the
 * nav host fragment. onCreate picks the starting tab, and onSaveInstanceState writes the selected
 * tab under the same "pageItem" key, so a recreated activity returns to that tab. Back presses go
 * to the home tab before the activity is left. onResume starts the backpack sync service when a
 * user name is stored and the device is online. Each login or register request starts a separate
 * activity for a result, with its own request code.
 */
package org.oblarel;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationBarView;

import app.base.ActivityListener;
import app.base.LoginListener;

import org.oblarel.bookmarks.SessionStore;

import app.hikes.ui.HostActivity;
import app.hikes.ui.NavigationListener;

import org.oblarel.provider.BackpackSyncService;

import app.util.StringUtils;

/**
 * 
 * The main landing Activity for the app.
 * 
 */
public class MainActivity extends AppCompatActivity implements LoginListener, HostActivity, NavigationListener,
		ActivityListener {
    public static final int defaultFlag = 0;
	
	public NavigationBarView bottomNav;
	public NavigationBarView.OnItemReselectedListener navListener;
	public com.mapbox.common.location.compat.a_2 searchView;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landing);
		
		Toolbar toolbar = findViewById(R.id.toolbar);
		
		setSupportActionBar(toolbar);
		
		NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
		bottomNav = findViewById(R.id.bottom_nav);
		
		// keep the bottom navigation in sync with the navigation graph
		NavController navController = navHost.getNavController();
		// This must run before setSelectedItemId below: it installs the selection listener that
		// navigates, so the starting tab actually shows its destination.
		NavigationUI.setupWithNavController(bottomNav, navController);
		
		int pageItem;
		// Saved state wins over the intent, so after a rotation the user stays on the tab they
		// moved to rather than the one the intent asked for; both fall back to the home tab.
		if (savedInstanceState != null) {
			pageItem = savedInstanceState.getInt("pageItem", R.id.fragment_home);
		} else {
			pageItem = getIntent().getIntExtra("pageItem", R.id.fragment_home);
		}
		bottomNav.setSelectedItemId(pageItem);
		
		// handle reselection of the current tab
		bottomNav.setOnItemReselectedListener(new com.mapbox.common.location.compat.a_2(20, this));
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.main_activity, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls see it instead of the launch intent.
		setIntent(intent);
		
		// Only search intents are handled; the query is written into the search view without
		// submitting it, and it is dropped while no search view is held.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			if (searchView != null) {
				Object v = searchView.j;
				((SearchView) v).setQuery(query, false);
			}
		}
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		
		if (id == R.id.action_developer_settings) {
			Intent intent = new Intent(this, DeveloperSettingsActivity.class);
			this.startActivity(intent);
			
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// A stored user name counts as logged in; the auth token is not checked before syncing.
		boolean loggedIn = SessionStore.INSTANCE.getUserName() != null;
		
		if (loggedIn && StringUtils.isOnline(this)) {
			Intent intent = new Intent(this, BackpackSyncService.class);
			startService(intent);
		}
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Uses the same key that onCreate reads back.
		outState.putInt("pageItem", bottomNav.getSelectedItemId());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public final void showLoginOrRegister(String analyticsLabel, CharSequence title, String subtitle) {
        // Request codes are 2000 for login-or-register, 3000 for login and 4000 for register,
        // matching the codes the other activities use for the same flows.
        startActivityForResult(LoginOrRegisterActivity.createLoginOrRegisterIntent(this, analyticsLabel, title, subtitle),
                2000);
    }

    @Override
    public final void showRegister() {
        Intent registerIntent = new Intent(this, RegisterActivity.class);
        startActivityForResult(registerIntent, 4000);
    }

    @Override
    public final void showLogin() {
        Intent loginIntent = LoginActivity.createLoginIntent(this);
        startActivityForResult(loginIntent, 3000);
    }

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public final void onBackPressed() {
		// on the home fragment, pressing back leaves the activity
		if (bottomNav.getSelectedItemId() == R.id.fragment_home) {
			super.onBackPressed();
		}
		// on any other page, pressing back brings them to the home fragment
		else {
			bottomNav.setSelectedItemId(R.id.fragment_home);
		}
	}
	
	public final void setToolbarMode(int titleResId) {
		// GONE leaves the logo no space, so the title margin can drop to 0.
		findViewById(R.id.app_bar_overhang_logo).setVisibility(View.GONE);
		int collapsedHeight = 0;
		((Toolbar) findViewById(R.id.toolbar)).setTitleMarginStart(collapsedHeight);
		// The action bar is the toolbar installed in onCreate, so this only works after onCreate
		// has run.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(titleResId);
	}
}
