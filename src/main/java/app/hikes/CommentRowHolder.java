package app.hikes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.oblarel.R;

/**
 * Holds a comment row's views; each id must exist in the layout or that field is null.
 */
public final class CommentRowHolder {
    public final TextView date;
    public final TextView comment;
    public final ImageView authorImage;
    public final TextView author;

    public CommentRowHolder(View view) {
        this.date = view.findViewById(R.id.txtDate);
        this.comment = view.findViewById(R.id.txtComment);
        this.authorImage = view.findViewById(R.id.imgAuthor);
        this.author = view.findViewById(R.id.txtAuthor);
    }
}
