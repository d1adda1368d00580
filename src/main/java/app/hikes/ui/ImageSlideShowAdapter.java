/*
 * Backs a ViewPager2 with one ImageView per list entry. Each view is built in code with
 * MATCH_PARENT size and the given scale type, and Picasso loads its image when the page is bound.
 * The click listener is read at bind time, so a page bound before it is set gets no click handler.
 */
package app.hikes.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.oblarel.data.ImageSize;
import org.oblarel.data.ImageUrlStyle;

/**
 * One full-page ImageView per image URL for a ViewPager2. With a size, each URL gets that size's
 * suffix; without one (the slideshow), the URL is loaded as it is.
 */
public final class ImageSlideShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<String> images;
    public final ImageView.ScaleType scaleType;
    public final int width;
    public final int height;
    public final ImageSize size;
    public ImageClickListener clickListener;

    public ImageSlideShowAdapter(Context context, List<String> images, ImageView.ScaleType scaleType,
                                 int width, int height, ImageSize size) {
        this.context = context;
        this.images = images;
        this.scaleType = scaleType;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(scaleType);
        return new RecyclerView.ViewHolder(imageView) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        String url = images.get(position);
        if (size != null) {
            url = ImageUrlStyle.v1.buildUrl(url, size);
        }
        Picasso.get().load(url).into(imageView);
        if (clickListener != null) {
            imageView.setOnClickListener(
                    v -> clickListener.onImageClick(this, holder.getBindingAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages instead of throwing.
        return images != null ? images.size() : 0;
    }
}
