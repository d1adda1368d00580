/*
 * Lists a fixed array of ExternalLink items, one text view per row. A row shows a clickable link
 * when the item has a URL, plain text when it only has a description or title, and nothing when it
 * has neither.
 */
package app.hikes;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.oblarel.R;
import org.oblarel.data.ExternalLink;

import app.util.StringUtils;

/**
 * Adapter that displays links in the hike supplement section.
 */
public final class SupplementAdapter extends BaseAdapter {

    public final Context context;
    public final ExternalLink[] supplements;

    public SupplementAdapter(FragmentActivity context, ExternalLink[] supplements) {
        this.context = context;
        this.supplements = supplements;
    }

    @Override
    public final int getCount() {
        // A null array gives an empty list instead of an exception.
        return supplements != null ? supplements.length : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Indexes the array directly, so a position outside it throws
        // ArrayIndexOutOfBoundsException.
        return supplements[position];
    }

    @Override
    public final long getItemId(int position) {
        // Ids are the positions, so they are only stable while the array stays unchanged.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows keep no holder, so the text view is found again on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.hike_supplement_list_item, parent, false);
        }

        ExternalLink link = supplements[position];
        // Fall back to the title when there is no description.
        String desc = link.getDescription();
        if (StringUtils.isEmpty(desc)) {
            desc = link.getTitle();
        }

        String url = link.getUrl();

        TextView textView = convertView.findViewById(R.id.textHikeSupplementDescription);
        // A link's text is the description, or the title when the description is empty.
        // LinkMovementMethod makes the link respond to taps.
        if (!StringUtils.isEmpty(url)) {
            textView.setText(StringUtils.createLink(url, desc));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setVisibility(View.VISIBLE);
        } else {
            // Without a URL, for example with an empty description, title "Map" and no URL, the
            // row shows plain "Map". If both texts are empty, the row is hidden.
            if (!StringUtils.isEmpty(desc)) {
                textView.setText(desc);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

}
