/*
 * Holds the title and region text views of an auto-complete row so HikeAutoCompleteAdapter can
 * reuse them from the row's tag.
 */
package app.hikes;

import android.view.View;
import android.widget.TextView;

import org.oblarel.R;

public final class HikeSuggestionHolder {

    public final TextView titleView;
    public final TextView regionView;

    public HikeSuggestionHolder(View convertView) {
        titleView = convertView.findViewById(R.id.txtHikeTitle);
        regionView = convertView.findViewById(R.id.txtHikeRegion);
    }
}
