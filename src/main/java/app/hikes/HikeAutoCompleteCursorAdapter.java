/*
 * Binds cursor rows to the hike suggestion layout, putting the hike_name and hike_region columns
 * into the title and region text views.
 */
package app.hikes;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.cursoradapter.widget.ResourceCursorAdapter;

import org.oblarel.R;

public final class HikeAutoCompleteCursorAdapter extends ResourceCursorAdapter {

    public HikeAutoCompleteCursorAdapter(Context context) {
        // The adapter starts with no cursor, so it shows nothing until one is supplied. Flags 0
        // means it does not requery or observe the cursor.
        super(context, R.layout.hike_auto_complete_item, null, 0);
    }

    @Override
    public final void bindView(View convertView, Context context, Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no such column.
        // Both indexes are looked up again on every bind.
        int titleIndex = cursor.getColumnIndexOrThrow("hike_name");
        String title = cursor.getString(titleIndex);
        TextView titleView = convertView.findViewById(R.id.txtHikeTitle);
        titleView.setText(title);

        int regionIndex = cursor.getColumnIndexOrThrow("hike_region");
        String region = cursor.getString(regionIndex);

        TextView regionView = convertView.findViewById(R.id.txtHikeRegion);
        regionView.setText(region);
    }
}
