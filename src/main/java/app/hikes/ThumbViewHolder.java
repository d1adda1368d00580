/*
 * RecyclerView holder for one photo thumbnail row, caching the remove button, rotate button and
 * image view that ThumbAdapter binds and ThumbActionListener reads through the button tags.
 */
package app.hikes;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.oblarel.R;

public final class ThumbViewHolder extends RecyclerView.ViewHolder {

    public final View removeButton;
    public final View rotateButton;
    public final ImageView thumbImage;

    public ThumbViewHolder(View view) {
        super(view);
        removeButton = view.findViewById(R.id.btnRemoveThumb);
        rotateButton = view.findViewById(R.id.btnRotateThumb);
        thumbImage = view.findViewById(R.id.imgThumb);
    }
}
