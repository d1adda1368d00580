/*
 * Caches the six views of a trip report row, looked up once at inflation, so TripReportAdapter can
 * reuse them from the row's tag when it binds another report.
 */
package app.hikes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.oblarel.R;

/**
 * Helper type that provides ViewHolder pattern boilerplate.
 */
public final class TripReportHolder {

    public final TextView dateView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView thumbView;
    public final ImageView authorImageView;
    public final TextView authorView;

    public TripReportHolder(View convertView) {
        dateView = convertView.findViewById(R.id.txtDate);
        titleView = convertView.findViewById(R.id.txtTitle);
        subtitleView = convertView.findViewById(R.id.txtSubTitle);
        thumbView = convertView.findViewById(R.id.imgThumbHike);
        authorImageView = convertView.findViewById(R.id.imgAuthor);
        authorView = convertView.findViewById(R.id.txtAuthor);
    }

}
