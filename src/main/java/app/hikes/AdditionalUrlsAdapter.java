/*
 * Shows a list of URL strings as RecyclerView rows, one text view per entry. Every row shares the
 * single click listener built in the constructor, and each bound view carries its holder as a tag.
 */
package app.hikes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.MultiClickListener;

import java.util.List;

import org.oblarel.R;

public final class AdditionalUrlsAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    /**
     * Stored by reference rather than copied. Each element must be a CharSequence, and changes
     * reach the screen only after the adapter is notified.
     */
    public final List urls;
    public final MultiClickListener clickListener;

    public AdditionalUrlsAdapter(Context context, List urls) {
        MultiClickListener listener = new MultiClickListener(6, this);
        this.clickListener = listener;
        this.inflater = LayoutInflater.from(context);
        this.urls = urls;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdditionalUrlsViewHolder(inflater.inflate(R.layout.trip_report_details_additional_url, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CharSequence text = (CharSequence) urls.get(position);
        AdditionalUrlsViewHolder viewHolder = (AdditionalUrlsViewHolder) holder;
        TextView urlView = viewHolder.urlView;
        urlView.setText(text);
        urlView.setOnClickListener(this.clickListener);
        // Reset on every bind because recycled views change rows, so the tag always names the
        // holder now shown in that view.
        urlView.setTag(holder);
    }

    @Override
    public final int getItemCount() {
        return urls.size();
    }
}
