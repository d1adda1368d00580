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
import navigation.StartLocation;

import org.oblarel.data.HikeSearchResult;
import org.oblarel.data.SearchParams;
import org.oblarel.data.SelectableOption;

import app.util.StringUtils;

/**
 * Activity for showing the results of a hike search using the arguments
 * that were passed in.
 *
 * <p>
 * Note: There's some code duplication between this and
 * {@link HikeListActivity#showList(Bundle)} and
 * {@link HikeListActivity#showMap(Bundle)}. The view the search starts with
 * stays at the bottom of the back stack: switching to the other view pushes
 * it, switching back pops it again.
 * </p>
 */
public class HikeSearchActivity extends BaseActivity implements HikeSelectionListener, MapHost {
    public static final int DEFAULT_STATE = 0;
    public static final int DEFAULT_INT = 0;

    @Override
    public void onHikeSelected(HikeSearchResult hike) {
        String hikeId = hike != null ? hike.getUid() : null;
        Intent intent =
                HikeDetailsActivity.createHikeDetailsIntent(this, hikeId, false);
        startActivity(intent);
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
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            SearchParams searchArguments = getIntent().getParcelableExtra("search_args");
            SelectableOption titleMetadata = getIntent().getParcelableExtra("title");
            // Both extras are required; the activity fails at once when either is missing.
            if (searchArguments == null) {
                throw new IllegalArgumentException("searchArguments cannot be null");
            }
            if (titleMetadata == null) {
                throw new IllegalArgumentException("titleMetadata cannot be null");
            }
            Fragment fragment;
            // start_location picks the view at the bottom of the back stack; both views get the
            // same argument keys.
            switch ((StartLocation) getIntent().getSerializableExtra("start_location")) {
                case MAP: {
                    Bundle arguments = new Bundle();
                    arguments.putParcelable("Search_param", searchArguments);
                    arguments.putParcelable("title_param", titleMetadata);
                    fragment = new HikeMapFragment();
                    fragment.setArguments(arguments);
                    break;
                }
                case LIST: {
                    Bundle arguments = new Bundle();
                    arguments.putParcelable("Search_param", searchArguments);
                    arguments.putParcelable("title_param", titleMetadata);
                    fragment = new HikeListFragment();
                    fragment.setArguments(arguments);
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unrecognized value for startLocation");
            }
            StringUtils.showFragment(getSupportFragmentManager(), fragment);
        }
    }

    /**
     * Shows the list at the given arguments.
     *
     * @param arguments arguments to be passed to the list
     */
    @Override
    public void showList(Bundle arguments) {
        // No fragment changes while the activity is finishing.
        if (isFinishing()) {
            return;
        }

        // Started on the list: the list lies under the pushed map, so popping shows it again and
        // the arguments are not used. Otherwise a new list is pushed over the starting map.
        if (StartLocation.LIST == getIntent().getSerializableExtra("start_location")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack();
        } else {
            Fragment fragment = new HikeListFragment();
            fragment.setArguments(arguments);
            StringUtils.pushFragment(getSupportFragmentManager(), fragment);
        }
    }

    /**
     * Shows the map at the given arguments.
     *
     * @param arguments arguments to be passed to the map screen
     */
    @Override
    public void showMap(Bundle arguments) {
        if (isFinishing()) {
            return;
        }

        // Mirror of showList: pop back to a starting map, or push a map over a starting list.
        if (StartLocation.MAP == getIntent().getSerializableExtra("start_location")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack();
        } else {
            Fragment fragment = new HikeMapFragment();
            fragment.setArguments(arguments);
            StringUtils.pushFragment(getSupportFragmentManager(), fragment);
        }
    }
}
