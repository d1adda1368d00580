/*
 * RecyclerView adapter for the photo thumbnails of a report being written. Each row inflates
 * image_thumb, loads the photo file through Picasso and wires its remove and rotate buttons to two
 * shared ThumbActionListener instances. Those listeners act only when listener is set.
 */
package app.hikes;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.oblarel.R;
import org.oblarel.data.Photo;

public final class ThumbAdapter extends RecyclerView.Adapter {

    /**
     * Two listeners serve every row; the clicked row is identified by the holder stored in the
     * button's tag.
     */
    public final ThumbActionListener removeListener = new ThumbActionListener(this, ThumbActionListener.BTN_REMOVE);
    public final ThumbActionListener rotateListener = new ThumbActionListener(this, ThumbActionListener.BTN_ROTATE);
    /**
     * While this is null, button clicks do nothing.
     */
    public ReportActionListener listener;
    public final LayoutInflater inflater;
    public List<Photo> items;

    public ThumbAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        // Starting capacity only; the list grows as photos are added.
        int initialSize = 4;
        items = new ArrayList<>(initialSize);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.image_thumb, parent, false);

        return new ThumbViewHolder(item);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbViewHolder viewHolder = (ThumbViewHolder) holder;
        // Listeners and tags are set again on every bind, because a recycled holder must point to
        // its new position's holder and not an old one.
        viewHolder.removeButton.setOnClickListener(removeListener);
        viewHolder.removeButton.setTag(viewHolder);
        viewHolder.rotateButton.setOnClickListener(rotateListener);
        viewHolder.rotateButton.setTag(viewHolder);

        Picasso picasso = Picasso.get();
        // The Photo's caption field is used as a local file path and turned into a file URI for
        // Picasso.
        File photo = new File(items.get(position).caption);

        Uri uri = Uri.fromFile(photo);
        RequestCreator request = picasso.load(uri);
        request.centerInside();
        // fit() waits until the image view has been measured and then scales the photo to its
        // size, centered inside it.
        request.fit();
        request.into(viewHolder.thumbImage);
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }
}
