/*
 * Holds one row's URL text view, found once by id; the field is null if the layout lacks that id.
 */
package app.hikes;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.oblarel.R;

public final class AdditionalUrlsViewHolder extends RecyclerView.ViewHolder {
    public final TextView urlView;
    public AdditionalUrlsViewHolder(View view) {
        super(view);
        this.urlView = view.findViewById(R.id.additionalUrls);
    }

}
