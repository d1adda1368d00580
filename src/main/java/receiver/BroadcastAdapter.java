package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.oblarel.fragment.AboutFragment;
import org.oblarel.fragment.BookmarksFragment;

/**
 * Local broadcast receivers of the tabs, selected by kind: 3 takes the pending trip report count
 * for AboutFragment, 4 ends the pull-to-refresh of BookmarksFragment when a backpack sync
 * completes.
 */
public final class BroadcastAdapter extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public BroadcastAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 3: {
                AboutFragment fragment = (AboutFragment) this.target;
                fragment.pendingUploads = intent.getIntExtra("EXTRA_PENDING_REPORT_COUNT", 0);
                fragment.updateRetryVisibility();
                return;
            }
            default: {
                BookmarksFragment fragment = (BookmarksFragment) this.target;
                // The view may be gone; then there is no spinner to stop.
                if (fragment.swipeRefresh != null) {
                    fragment.swipeRefresh.setRefreshing(false);
                }
                return;
            }
        }
    }
}
