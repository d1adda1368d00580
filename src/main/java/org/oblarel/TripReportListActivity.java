/*
 * Shows the trip report list fragment for the hike id taken from the launch intent's "hike_id"
 * extra, passed on as "hikeId_param". A missing intent or extra passes null, and a restored
 * activity skips this step so the restored fragment is kept.
 */
package org.oblarel;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;

import app.hikes.ui.HikeTripReportListFragment;

import app.util.StringUtils;

public class TripReportListActivity extends BaseActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) {
			String hikeId = getIntent() != null ? getIntent().getStringExtra("hike_id") : null;
			
			Fragment fragment = new HikeTripReportListFragment();
			Bundle args = new Bundle();
			args.putString("hikeId_param", hikeId);
			fragment.setArguments(args);
			StringUtils.replaceFragment(getSupportFragmentManager(), fragment);
		}
	}
}
