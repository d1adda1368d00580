/*
 * Suggestion adapter for hike names, filled once with a fixed list of HikeSummary items. Each row
 * inflates hike_auto_complete_item and caches its two text views in a HikeSuggestionHolder stored
 * in the row's tag.
 */
package app.hikes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import org.oblarel.R;
import org.oblarel.data.HikeSummary;

public final class HikeAutoCompleteAdapter extends ArrayAdapter<HikeSummary> {

    public final LayoutInflater inflater;

    public HikeAutoCompleteAdapter(FragmentActivity context, List<HikeSummary> hikes) {
        // Resource 0 is never used; getView inflates its own layout.
        super(context, 0);
        inflater = LayoutInflater.from(context);
        addAll(hikes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HikeSuggestionHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hike_auto_complete_item, parent, false);
            holder = new HikeSuggestionHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (HikeSuggestionHolder) convertView.getTag();

        HikeSummary hike = getItem(position);
        if (hike != null) {
            // The title line shows the summary's key, and the second line shows its region.
            holder.titleView.setText(hike.getKey());
            holder.regionView.setText(hike.getRegion());
        }

        return convertView;
    }
}
