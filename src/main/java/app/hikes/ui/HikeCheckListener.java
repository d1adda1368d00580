package app.hikes.ui;

import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import org.oblarel.R;
import org.oblarel.data.ToggleableLayer;
import app.util.StringUtils;
import app.backpack.sync.HikeUtils;

/**
 * Any layer checkbox change republishes the checked state of every layer row, not just the toggled
 * one.
 */
public final class HikeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MapLayersFragment host;
    public final ToggleableLayer hikeList;
    public final WebView mapView;
    public final String mapUrl;

    public HikeCheckListener(MapLayersFragment hikeMapFragment, ToggleableLayer hikeFilter, WebView webView, String str) {
        this.host = hikeMapFragment;
        this.hikeList = hikeFilter;
        this.mapView = webView;
        this.mapUrl = str;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int childCount = ((LinearLayout) this.host.viewHolder.l).getChildCount();
        ArrayList arrayList = new ArrayList(childCount);
        // The list is index-aligned with the row order in the container, so rows and layers must
        // stay in the same order.
        for (int i2 = 0; i2 < childCount; i2++) {
            arrayList.add(Boolean.valueOf(((CheckBox) ((LinearLayout) this.host.viewHolder.l).getChildAt(i2).findViewById(R.id.checkboxLayer)).isChecked()));
        }
        this.host.viewModel.updates.setValue(arrayList);
        Analytics.track(AnalyticsEvent.HIKES_MAP, z ? 64 : 65, this.hikeList.getLabel());
        // The map is shown only when checked and a map URL is present.
        HikeUtils.setVisibleOrGone(this.mapView, z && !StringUtils.isEmpty(this.mapUrl));
    }
}
