/*
 * Shows user comments in a list. setComments copies the given list into comments, wraps each
 * Comment in a CommentEntry through toModels and loads those entries into the ArrayAdapter.
 * getView then binds the entry at a position to a new or recycled row through a CommentRowHolder.
 * Dates are rewritten with the two SimpleDateFormat instances taken from DateFormatter in the
 * constructor, and author avatars load through Picasso.
 */
package app.hikes;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.oblarel.R;
import org.oblarel.data.Comment;

import util.DateFormatter;

import app.util.StringUtils;

/**
 * Adapter for a comment list: each item wraps one Comment in a CommentEntry, and all rows use one
 * layout.
 */
public final class CommentAdapter extends ArrayAdapter<CommentEntry> {

    public final LayoutInflater inflater;
    /**
     * Layout inflated for every new row. Rows already created keep the CommentRowHolder stored in
     * their tag.
     */
    public int layoutId = R.layout.comment_list_item_gray;
    /**
     * Copy of the last non-null list given to setComments, so later changes to the caller's list
     * do not reach it; a null call resets it to an empty list.
     */
    public ArrayList<Comment> comments = new ArrayList<>();
    /**
     * Both formats are fetched once per adapter from DateFormatter and cast; the cast throws
     * ClassCastException in the constructor if either get() returns a DateFormat that is not a
     * SimpleDateFormat.
     */
    public final SimpleDateFormat inputDateFormat;
    public final SimpleDateFormat outputDateFormat;

    public CommentAdapter(Context context) {
        // The layout passed here is never inflated, because getView is overridden and inflates
        // layoutId itself.
        super(context, android.R.layout.simple_list_item_2);
        inflater = LayoutInflater.from(context);
        inputDateFormat = (SimpleDateFormat) DateFormatter.inputFormat.get();
        outputDateFormat = (SimpleDateFormat) DateFormatter.outputFormat.get();
    }

    public final void setComments(List<Comment> comments) {
        // Notifications are off so that clear and addAll do not each redraw the list; the single
        // notifyDataSetChanged below covers the whole swap.
        setNotifyOnChange(false);

        if (comments != null) {
            clear();
            this.comments = new ArrayList<>(comments);
            // Entries keep the input order, for example [c1, c2] becomes [CommentEntry(c1),
            // CommentEntry(c2)].
            List<CommentEntry> holders = toModels(this.comments);
            addAll(holders);
            notifyDataSetChanged();
            setNotifyOnChange(true);
        } else {
            this.comments = new ArrayList<>();
            clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentRowHolder holder;

        Log.d("j", "Trying to get the view");

        // New rows inflate the layout and get a CommentRowHolder in their tag. Recycled rows reuse
        // the holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new CommentRowHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (CommentRowHolder) convertView.getTag();

        CommentEntry entry = getItem(position);
        if (entry != null) {
            Comment comment = entry.comment;
            if (comment != null) {
                String dateString = comment.getCreated();
                // If the created string does not match the input format, reformatDate returns it
                // unchanged, so the row shows the raw value.
                dateString = reformatDate(dateString);
                holder.date.setText(dateString);

                String html = comment.getBody();
                // The body is read as HTML, so tags become styled spans rather than visible
                // markup.
                Spanned body = Html.fromHtml(html);
                holder.comment.setText(body);

                holder.author.setText(comment.getAuthorScreenName());

                String avatar = comment.getAuthorPortrait();

                ImageView imgAuthor = holder.authorImage;

                // When the entry has a comment, both branches set the avatar, so a recycled row
                // does not keep the previous row's picture.
                if (!StringUtils.isEmpty(avatar)) {
                    RequestCreator request = Picasso.get().load(avatar);
                    request.resizeDimen(R.dimen.author_image_size, R.dimen.author_image_size);
                    request.centerCrop();
                    // A failed download shows the same default avatar as a comment with no
                    // portrait URL.
                    request.error(R.drawable.trip_report_avatar);
                    request.noFade();
                    request.into(imgAuthor);
                } else {
                    imgAuthor.setImageResource(R.drawable.trip_report_avatar);
                }
            }
        }

        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        // All rows share one view type, so any recycled row can be rebound to any position.
        return 1;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Items in this list are not clickable.
        return false;
    }


    /**
     * Parses with inputDateFormat and formats with outputDateFormat. A ParseException leaves date
     * null, and the input string is returned as it was.
     */
    private String reformatDate(String dateString) {
        Date date = null;
        try {
            date = inputDateFormat.parse(dateString);
        } catch (ParseException ignored) {
        }
        if (date != null)
            return outputDateFormat.format(date);

        return dateString;
    }

    /**
     * Wraps each comment in a CommentEntry and keeps the order. Empty input gives an empty list.
     */
    private List<CommentEntry> toModels(List<Comment> models) {
        List<CommentEntry> holders = new ArrayList<>();
        if (!models.isEmpty()) {
            for (Comment model : models) {
                holders.add(new CommentEntry(model));
            }
        }

        return holders;
    }
}
