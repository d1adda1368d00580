/*
 * Handles two clicks on the map layers sheet, chosen by kind. Kind 0 dismisses the sheet. Any
 * other kind logs code 63 under the map event and opens the map help address through
 * HikeUtils.openUri, using the fragment's context.
 */
package app.hikes.ui;

import android.net.Uri;
import android.view.View;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import app.backpack.sync.HikeUtils;

/** Click handler for the map layers sheet: kind 0 calls dismiss(), other kinds open the map help page. */
public final class MapHelpClickListener implements View.OnClickListener {

    public final int kind;
    public final MapLayersFragment owner;

    public MapHelpClickListener(MapLayersFragment owner ,  int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MapLayersFragment mapLayersFragment = owner;

                mapLayersFragment.dismiss();
                return;
            }
            default: {
                MapLayersFragment fragment = owner;

                Analytics.logEvent(AnalyticsEvent.HIKES_MAP, 63);

                Uri uri = Uri.parse("https://www.hiking-club.example/connect/help/about-our-map");
                // requireContext() throws IllegalStateException if the sheet is no longer attached
                // when the click arrives.
                HikeUtils.openUri(fragment.requireContext(), uri);
            }
        }
    }
}
