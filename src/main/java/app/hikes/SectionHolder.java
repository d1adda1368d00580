/*
 * Caches the title text view of a section header row.
 */
package app.hikes;

import android.view.View;
import android.widget.TextView;

import org.oblarel.R;

public final class SectionHolder {

    public final TextView titleView;

    public SectionHolder(View view) {
        titleView = view.findViewById(R.id.txtSection);
    }
}
