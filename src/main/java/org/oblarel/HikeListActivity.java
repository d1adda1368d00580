package org.oblarel;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.hikes.ui.HikeListFragment;
import app.hikes.ui.HikeMapFragment;
import app.hikes.ui.HikeSelectionListener;

import app.base.BaseActivity;
import app.base.MapHost;

import java.util.ArrayList;

import org.oblarel.data.HikeSearchResult;
import org.oblarel.data.SelectableOption;

import app.util.StringUtils;

public class HikeListActivity extends BaseActivity implements HikeSelectionListener, MapHost {
    public static final int DEFAULT_STATE = 0;

    @Override
    public void onHikeSelected(HikeSearchResult hike) {
        String hikeId = hike != null ? hike.getUid() : null;
        Intent intent =
                HikeDetailsActivity.createHikeDetailsIntent(this, hikeId, false);
        startActivity(intent);
    }

    /**
     * Called when the hike list activity is created. It expects a list of hike guids and
     * a title to be passed in as part of the intent extras.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *     previously being shut down then this Bundle contains the data
     *     it most recently supplied in onSaveInstanceState(Bundle).
     *     <b><i>Note: Otherwise it is null.</i></b>
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            // Without an intent the list is empty; the list is copied before it goes into the
            // arguments.
            ArrayList<String> hikeGuids = (getIntent() != null)
                    ? getIntent().getStringArrayListExtra("hike_list")
                    : new ArrayList<>();

            // Without an intent a default SelectableOption is used as the title.
            SelectableOption titleOption = (getIntent() != null)
                    ? (SelectableOption) getIntent().getParcelableExtra("title_metadata") : new SelectableOption();
            
            Bundle arguments = new Bundle();
            arguments.putStringArrayList("hike_list_param", new ArrayList<>(hikeGuids));
            arguments.putParcelable("title_param", titleOption);
            Fragment fragment = new HikeListFragment();
            fragment.setArguments(arguments);

            StringUtils.showFragment(getSupportFragmentManager(), fragment);
        }
    }

    /**
     * Shows the list by popping back to it on the back stack.
     *
     * @param arguments arguments of the list
     */
    @Override
    public void showList(Bundle arguments) {
        // No fragment changes while the activity is finishing.
        if (isFinishing()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The list from onCreate stays at the bottom of the back stack, so it is reached by
        // popping, and the arguments are not used.
        fragmentManager.popBackStack();
    }

    @Override
    public void showMap(Bundle arguments) {
        if (isFinishing()) {
            return;
        }

        Fragment fragment = new HikeMapFragment();
        fragment.setArguments(arguments);
        // Pushed over the list so that showList can pop back to it.
        StringUtils.pushFragment(getSupportFragmentManager(), fragment);
    }
}
