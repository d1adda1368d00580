/*
 * Shows a trip report list that mixes date section headers and report rows, both taken from
 * TripListEntry items. getItemViewType reads each entry's entryType, and getView inflates either
 * the section layout with a SectionHolder or the report layout with a TripReportHolder. Report
 * rows reformat the date and render the excerpt as HTML, and Picasso loads the author portrait and
 * the report photo.
 */
package app.hikes;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.oblarel.R;
import org.oblarel.data.ImageSize;
import org.oblarel.data.ImageUrlStyle;
import org.oblarel.data.TripReportSummary;

import app.util.StringUtils;

public final class TripReportAdapter extends ArrayAdapter<TripListEntry> {

    public final LayoutInflater inflater;
    public final SimpleDateFormat inputDateFormat;
    public final SimpleDateFormat outputDateFormat;
    public final int placeholderId;

    public TripReportAdapter(FragmentActivity context) {
        super(context, android.R.layout.simple_list_item_2);
        // The inflater comes from the system service; the cast assumes the service returns a
        // LayoutInflater.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Drawable shown while a report photo is loading.
        placeholderId = R.drawable.loading_list;

        // Dates arrive as month-day-year digits, the same pattern TripListEntry.formatDateHeader
        // parses, and are shown with an abbreviated month name.
        inputDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        outputDateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        TripReportHolder holder;

        // Header rows use their own layout and holder. Because getViewTypeCount returns 2, a
        // recycled view here always comes from another header row, so the cast to SectionHolder
        // matches.
        if (type == TripListEntry.ITEM_TYPE_SECTION_TITLE) {
            SectionHolder sectionHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.section, parent, false);
                sectionHolder = new SectionHolder(convertView);
                convertView.setTag(sectionHolder);
            } else {
                sectionHolder = (SectionHolder) convertView.getTag();
            }

            TripListEntry entry = getItem(position);
            if (entry != null) {
                String relativeDate = entry.sectionTitle;
                if (relativeDate != null) {
                    sectionHolder.titleView.setText(relativeDate);
                }
            }

            return convertView;

        } else {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.trip_report_list_item, parent, false);
                holder = new TripReportHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (TripReportHolder) convertView.getTag();

            TripListEntry entry = getItem(position);
            if (entry != null) {
                TripReportSummary trip = entry.trip;
                if (trip != null) {
                    String dateString = trip.getDate();
                    Date date = null;
                    try {
                        // If the date cannot be parsed, date stays null and the raw string is
                        // shown.
                        date = inputDateFormat.parse(dateString);
                    } catch (ParseException ignored) {
                    }
                    if (date != null) {
                        dateString = outputDateFormat.format(date);
                    }

                    holder.dateView.setText(dateString);

                    String title = trip.getTitle();
                    holder.titleView.setText(title);

                    TextView subtitleView = holder.subtitleView;
                    // The excerpt is read as HTML. An empty excerpt clears the text so a recycled
                    // row does not keep the old excerpt.
                    if (!StringUtils.isEmpty(trip.getExcerpt()))
                        subtitleView.setText(Html.fromHtml(trip.getExcerpt()));
                    else
                        subtitleView.setText("");

                    String authorName = trip.getAuthor();
                    holder.authorView.setText(authorName);

                    String authorImageUrl = trip.getAuthorPortraitUrl();

                    ImageView imgAuthor = holder.authorImageView;

                    // With no portrait URL, the default avatar is set directly. A failed download
                    // falls back to the same avatar.
                    if (!StringUtils.isEmpty(authorImageUrl)) {
                        RequestCreator request = Picasso.get().load(authorImageUrl);
                        request.resizeDimen(R.dimen.author_image_size, R.dimen.author_image_size);
                        request.centerCrop();
                        request.placeholder(R.drawable.loading_list);
                        request.error(R.drawable.trip_report_avatar);
                        request.noFade();
                        request.into(imgAuthor);
                    } else {
                        imgAuthor.setImageResource(R.drawable.trip_report_avatar);
                    }

                    String imageUrlString = trip.getPhotoUrl();

                    ImageView thumbView = holder.thumbView;

                    // Visibility is set in both branches, so a recycled row that hid its photo
                    // shows it again when the new report has one.
                    if (!StringUtils.isEmpty(imageUrlString)) {
                        thumbView.setVisibility(View.VISIBLE);

                        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        int density = getContext().getResources().getDisplayMetrics().densityDpi;

                        // Report photos always use the v2 URL style with the screen density,
                        // unlike HikeListAdapter, which takes its style from the constructor.
                        String imageUrl = ImageSize.buildUrl(imageUrlString, density, ImageUrlStyle.v2);

                        RequestCreator request = Picasso.get().load(imageUrl);
                        request.resizeDimen(R.dimen.trip_list_image_size, R.dimen.trip_list_image_size);
                        request.centerCrop();
                        request.placeholder(placeholderId);
                        request.error(R.drawable.no_photo_available);
                        request.noFade();
                        request.into(thumbView);
                    } else {
                        thumbView.setVisibility(View.GONE);
                    }
                }
            }

            return convertView;
        }
    }

    @Override
    public final int getViewTypeCount() {

        // Two types, one for each TripListEntry constant. ITEM_TYPE_SECTION_TITLE is 0 and
        // ITEM_TYPE_REPORT is 1, which keeps every type in the range 0 to count minus 1.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {

        // The entry at the position must be non-null, because its entryType is read without a
        // check.
        return getItem(position).entryType;
    }
}
