/*
 * Shows the account deletion request fragment through the shared fragment-replacing helper, and
 * only when there is no saved state, so recreation does not place a second copy over the restored
 * fragment.
 */
package org.oblarel;

import android.os.Bundle;

import app.base.BaseActivity;

import app.hikes.ui.DeletionHost;
import app.hikes.ui.RequestAccountDeletionFragment;

import app.util.StringUtils;

/**
 * Activity containing the Request Account Deletion flow
 *
 */
public class RequestAccountDeletionActivity extends BaseActivity implements DeletionHost {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {

			RequestAccountDeletionFragment fragment = new RequestAccountDeletionFragment();
			StringUtils.replaceFragment(getSupportFragmentManager(), fragment);
		}
	}
}
