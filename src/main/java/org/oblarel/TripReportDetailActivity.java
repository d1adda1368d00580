/*
 * Opens a trip report details fragment for a report named either by a link URI or by hike and
 * report id extras. createIntent builds the extras form. onCreate loads from the launch intent on
 * a fresh start only, while onNewIntent reloads on each new intent and replaces the shown
 * fragment. Login requests start login activities for results, and registration is refused.
 */
package org.oblarel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.base.LoginListener;

import app.hikes.ui.TripReportDetailsFragment;

import java.util.List;

import app.util.StringUtils;

/**
 * Activity to display a trip report details page.
 * 
 */
public class TripReportDetailActivity extends BaseActivity implements LoginListener {

	/**
	 * Set when the report was opened from a link.
	 */
	public boolean launchedFromLink;
	
	public static Intent createIntent(Context context, String hikeId, String reportId) {
		Intent intent = new Intent(context, TripReportDetailActivity.class);
		intent.putExtra("hike_id", hikeId);
		intent.putExtra("report_id", reportId);
		return intent;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) {
			loadReport(this.getIntent());
		}
	}
	
	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadReport(intent);
	}
	
	public final void loadReport(Intent intent) {
		String hikeId = null;
		String reportId = null;
		
		if (intent != null) {
			Uri intentUri = intent.getData();
			
			// A URI takes precedence over the extras; for links the hike id stays null.
			if (intentUri != null) {
				List<String> pathSegments = intentUri.getPathSegments();
				// The third path segment is the report id, so a path like /a/b/123 yields "123"; a
				// shorter path gives no report but still marks the launch as from a link.
				if (pathSegments != null && pathSegments.size() >= 3) {
					reportId = pathSegments.get(2);
				}
				launchedFromLink = true;
			} else {
				hikeId = intent.getStringExtra("hike_id");
				reportId = intent.getStringExtra("report_id");
			}
		}
		
		// Without a report id the screen is left unchanged.
		if (reportId != null) {
			Fragment tripReportFragment = new TripReportDetailsFragment();
			Bundle args = new Bundle();
			args.putString("hikeId_param", hikeId);
			args.putString("reportId_param", reportId);
			tripReportFragment.setArguments(args);
			StringUtils.replaceFragment(getSupportFragmentManager(), tripReportFragment);
		}
	}
	
	@Override
	public final void showLoginOrRegister(String analyticsLabel, CharSequence title, String subtitle) {
        startActivityForResult(LoginOrRegisterActivity.createLoginOrRegisterIntent(this, analyticsLabel, title, subtitle),
                2000);
    }

    @Override
    public final void showRegister() {
        // Hosts that use this activity must offer only login, never registration.
        throw new UnsupportedOperationException("TripReportDetailActivity does not support showRegister()");
    }

	@Override
	public final void showLogin() {
		Intent intent = LoginActivity.createLoginIntent(this);
		startActivityForResult(intent, 3000);
	}
}
