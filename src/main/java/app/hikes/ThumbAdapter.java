package app.hikes;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import j1.h0_2;
import j1.h1_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import n7.b0_2;
import n7.d0_2;
import n7.x_2;

import org.oblarel.R;
import org.oblarel.data.Photo;

public final class ThumbAdapter extends h0_2 {

    /**
     * Two listeners serve every row. They tell rows apart through the button tag set on each bind.
     */
    public final ThumbActionListener removeListener = new ThumbActionListener(this, ThumbActionListener.BTN_REMOVE);
    public final ThumbActionListener rotateListener = new ThumbActionListener(this, ThumbActionListener.BTN_ROTATE);
    public ReportActionListener listener;
    public final LayoutInflater inflater;
    /**
     * Photos shown as thumbnails, with an initial capacity of 4.
     */
    public List<Photo> items;

    public ThumbAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        int initialSize = 4;
        items = new ArrayList<>(initialSize);
    }

    @Override
    public final h1_2 f(RecyclerView parent, int viewType) {
        View item = inflater.inflate(R.layout.image_thumb, parent, false);

        return new ThumbViewHolder(item);
    }

    @Override
    public final void e(h1_2 holder, int position) {
        ThumbViewHolder viewHolder = (ThumbViewHolder) holder;
        // Listeners and tags are set again on every bind, so a recycled row's buttons point to its
        // current holder.
        viewHolder.removeButton.setOnClickListener(removeListener);
        viewHolder.removeButton.setTag(viewHolder);
        viewHolder.rotateButton.setOnClickListener(rotateListener);
        viewHolder.rotateButton.setTag(viewHolder);

        x_2 picasso = x_2.d();
        // filePath must name a local file. It is turned into a file URI for the image request.
        File photo = new File(items.get(position).filePath);

        Uri uri = Uri.fromFile(photo);
        d0_2 request = new d0_2(picasso, uri);
        b0_2 data = request.b;
        if (data.e) {
            throw new IllegalStateException("Center inside can not be used after calling centerCrop");
        }
        data.g = true;
        request.d = true;
        request.e(viewHolder.thumbImage);
    }

    @Override
    public final int a() {
        // A null list counts as 0.
        return items != null ? items.size() : 0;
    }
}
