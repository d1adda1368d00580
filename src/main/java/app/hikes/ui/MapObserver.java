/*
 * Each instance handles one LiveData of HikeMapFragment. Kind 0 ignores its value: it ends the
 * loading state and refreshes the list. Kind 1 sets the action bar title and subtitle from the
 * selected option.
 */
package app.hikes.ui;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.backpack.sync.HikeUtils;

import org.oblarel.data.SelectableOption;

/**
 * Observers of HikeMapFragment, selected by {@link #kind}: 0 loaded hikes (markers), 1 title,
 * 2 reset pages, 3 whether "search here" is offered.
 */
public final class MapObserver implements Observer {
    public final HikeMapFragment fragment;
    public final int kind;

    public MapObserver(HikeMapFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                // The camera is fitted to the markers until the user has moved it.
                fragment.setLoading(false);
                // The flag is true once MapMoveListener has seen a drag. A null value counts as
                // false.
                fragment.refreshList(Boolean.TRUE.equals(fragment.searchViewModel.loading.getValue()));
                return;
            case 1: {
                SelectableOption option = (SelectableOption) value;
                ActionBar actionBar = ((AppCompatActivity) fragment.requireActivity()).getSupportActionBar();
                // Without a support action bar, the title change is dropped.
                if (actionBar != null) {
                    actionBar.setTitle(HikeUtils.titleFor(fragment.requireActivity(), option));
                    actionBar.setSubtitle(HikeUtils.locationTitle(fragment.requireActivity(), option));
                }
                return;
            }
            case 2:
                // Kind 2 receives the value and does nothing with it.
                return;
            default:
                // Any value other than Boolean.TRUE, null included, hides the button.
                fragment.mapBinding.searchHereButton.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
                return;
        }
    }
}
