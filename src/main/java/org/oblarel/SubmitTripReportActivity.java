package org.oblarel;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;

import app.hikes.ui.ReportDataProvider;
import app.hikes.ui.ReportNavigationListener;

import app.hikes.ui.SubmitTripReportStepOneFragment;

import java.util.ArrayList;
import java.util.List;

import org.oblarel.bookmarks.SessionStore;
import org.oblarel.data.HikeSummary;
import org.oblarel.data.TripCollection;

/**
 * Activity chaining the fragments involved in the trip report submission flow
 *
 */
public class SubmitTripReportActivity extends BaseActivity implements ReportDataProvider, ReportNavigationListener {
    public static final int defaultValue = 0;

	/**
	 * Set when login or registration was cancelled
	 */
	public boolean resultFailed;

	/**
	 * Active trip report that was submitted or is being drafted
	 */
	public TripCollection pendingReport;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity);

		// Fails fast, because the hike extra is read from the intent below.
		if (getIntent() == null) {
			throw new IllegalArgumentException("Intent cannot be null");
		}

		List<HikeSummary> hikes = new ArrayList<HikeSummary>();

		HikeSummary hike = getIntent().getParcelableExtra("hike");
		// The hike is optional; without it the first step receives an empty array, never null.
		if (hike != null) {
			hikes.add(hike);
		}

		// On recreation the report comes from saved state and the restored fragment is reused, so
		// the first step is not added twice.
		if (savedInstanceState != null) {
			pendingReport = savedInstanceState.getParcelable("pendingReport");
		} else {
			pendingReport = new TripCollection();
			HikeSummary[] hikeArray = hikes.toArray(new HikeSummary[0]);
			Fragment fragment = new SubmitTripReportStepOneFragment();
			Bundle args = new Bundle();
			args.putParcelableArray("hike_param", hikeArray);
			fragment.setArguments(args);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.content, fragment);
			transaction.commit();
		}
	}

	/**
	 * Saves the pending trip report into the instance state.
	 *
	 * @param outState which is the attached bundle to save local information
	 */
	@Override public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onCreate.
		outState.putParcelable("pendingReport", pendingReport);
	}

	/*
	 * Ask for login or registration when there is no valid session.
	 */
	@Override public final void onResume() {
		super.onResume();
		//check if report was cancelled during login or registration flow
		if (resultFailed) {
			finish();
			return;
		}
		
		boolean loggedIn = SessionStore.INSTANCE.getUserName() != null;
        boolean tokenValid = SessionStore.INSTANCE.getAuthToken() != null;
        // With no user name the choice is login or register (2000). With a user but no token it is
        // login only (3000). Both checks repeat on every resume.
        if (!loggedIn) {
            int messageResource = R.string.submit_trip_report_login_or_register_title;
            String message = getString(messageResource);
            Intent intent = LoginOrRegisterActivity.createLoginOrRegisterIntent(this, "trip_report",
                    getTitle(), message);
            startActivityForResult(intent, 2000);
        } else if (!tokenValid) {
            Intent intent = LoginActivity.createLoginIntent(this);
            startActivityForResult(intent, 3000);
        }
	}

	@Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled login or registration ends the submission flow.
		if (requestCode == 2000 || requestCode == 3000) {
			if (resultCode != RESULT_OK) {
				resultFailed = true;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
