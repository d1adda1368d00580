/*
 * Hosts the bookmarks map. On first creation it forwards the BookmarkFilter from the "arguments"
 * extra to a new BookmarksMapFragment. When a hike is selected it opens HikeDetailsActivity for
 * that hike's uid.
 */
package org.oblarel;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.hikes.ui.BookmarksMapFragment;
import app.hikes.ui.HikeSelectionListener;

import app.base.BaseActivity;

import org.oblarel.bookmarks.BookmarkFilter;
import org.oblarel.data.HikeSearchResult;

import app.util.StringUtils;

public class BookmarksMapActivity extends BaseActivity implements HikeSelectionListener {
    
    @Override
    public void onHikeSelected(HikeSearchResult hike) {
        // A null hike still starts HikeDetailsActivity, with a null id, and its handleIntent then
        // adds no details fragment.
        String hikeId = hike != null ? hike.getUid() : null;
        Intent intent =
                HikeDetailsActivity.createHikeDetailsIntent(this, hikeId, false);
        startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        // Skipped on recreation, because the fragment manager restores the earlier fragment
        // together with its arguments.
        if (savedInstanceState == null) {
            BookmarkFilter currentFilter =
                    getIntent().getParcelableExtra("arguments");
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = new BookmarksMapFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable("arguments", currentFilter);
            fragment.setArguments(arguments);
            StringUtils.showFragment(
                    fragmentManager,
                    fragment);
        }
    }
}
