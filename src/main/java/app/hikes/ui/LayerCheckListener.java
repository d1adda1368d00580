/*
 * Handles a map layer checkbox toggle by reading the checked state of every layer row in the
 * host's container, in row order, and posting that list to the host view model's updates. It also
 * tracks the toggle under HIKES_MAP and shows the legend only while the box is checked and the
 * legend HTML is not empty.
 */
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

public final class LayerCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MapLayersFragment host;
    public final ToggleableLayer layer;
    public final WebView legendView;
    public final String legendHtml;

    public LayerCheckListener(MapLayersFragment host, ToggleableLayer layer, WebView legendView, String legendHtml) {
        this.host = host;
        this.layer = layer;
        this.legendView = legendView;
        this.legendHtml = legendHtml;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The whole list is rebuilt from the rows, so the posted states follow the container's
        // child order, and each row needs an R.id.checkboxLayer checkbox.
        int childCount = ((LinearLayout) this.host.viewHolder.l).getChildCount();
        ArrayList checkedStates = new ArrayList(childCount);
        for (int i = 0; i < childCount; i++) {
            checkedStates.add(Boolean.valueOf(((CheckBox) ((LinearLayout) this.host.viewHolder.l).getChildAt(i).findViewById(R.id.checkboxLayer)).isChecked()));
        }
        this.host.viewModel.updates.setValue(checkedStates);
        // The event number is 64 when checked and 65 when unchecked, labelled with the layer.
        Analytics.track(AnalyticsEvent.HIKES_MAP, isChecked ? 64 : 65, this.layer.getLabel());
        // The legend is shown only when checked and its HTML is present.
        HikeUtils.setVisibleOrGone(this.legendView, isChecked && !StringUtils.isEmpty(this.legendHtml));
    }
}
