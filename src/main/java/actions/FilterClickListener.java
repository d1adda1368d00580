package actions;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import app.hikes.ui.SearchFilterFragment;
import executors.AppExecutors;
import org.oblarel.WTAApplication;
import org.oblarel.bookmarks.DatabaseHelper;
import org.oblarel.fragment.MostRecentTripReportListFragment;
import org.oblarel.fragment.RecentHikesFragment;

/**
 * Click listener whose body is selected by kind: 6 opens the trip report filter panel of a
 * MostRecentTripReportListFragment, 7 clears the recently viewed hikes of a RecentHikesFragment.
 */
public final class FilterClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public FilterClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 6: {
                // The panel gets the current filter and reports back to its parent fragment.
                MostRecentTripReportListFragment fragment = (MostRecentTripReportListFragment) target;
                SearchFilterFragment filterFragment = new SearchFilterFragment();
                Bundle args = new Bundle();
                args.putParcelable("SearchArguments", fragment.listViewModel.settings);
                filterFragment.setArguments(args);
                filterFragment.show(fragment.getChildFragmentManager(), "SearchFilterFragment");
                return;
            }
            default: {
                // Deletes every recent_hikes row, then queries the now empty table again for the list.
                RecentHikesFragment fragment = (RecentHikesFragment) target;
                DatabaseHelper helper = new DatabaseHelper(WTAApplication.instance);
                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    db.delete("recent_hikes", null, null);
                } finally {
                    helper.close();
                }
                AppExecutors.getInstance().backgroundExecutor.execute(new androidx.activity.b_2(20, fragment));
                return;
            }
        }
    }
}
