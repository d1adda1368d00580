/*
 * Routes a click on one of the list fragment's controls to an action picked by the kind given at
 * construction: kind 0 dismisses the fragment, kind 1 sets up its views again, and any other kind
 * reloads its data. Each branch logs its own code against the fragment's tracking screen before
 * the action runs, so the event is recorded even if the action then fails.
 */
package app.hikes.ui;

import android.view.View;

import analytics.Analytics;

/**
 * Click handler for the list fragment's actions; logs an analytics event and then runs the
 * matching action.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final BaseListFragment owner ;

    public ActionClickListener(BaseListFragment owner ,  int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0: {
                BaseListFragment baseListFragment = owner;

                Analytics.logEvent(baseListFragment.getTrackingScreen(), 38);
                baseListFragment.dismiss();
                return;
            }
            case 1: {
                BaseListFragment baseListFragment = owner;

                Analytics.logEvent(baseListFragment.getTrackingScreen(), 37);
                baseListFragment.setupViews();
                return;
            }
            default: {
                BaseListFragment baseListFragment = owner;

                Analytics.logEvent(baseListFragment.getTrackingScreen(), 36);
                baseListFragment.loadData();
            }
        }
    }
}
