package app.hikes;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.oblarel.data.TripReportSummary;

import app.backpack.sync.HikeUtils;

/**
 * Representation of an entry in the trip report list.
 */
public final class TripListEntry {
    /**
     * Either ITEM_TYPE_SECTION_TITLE or ITEM_TYPE_REPORT. Section entries have a null trip and a
     * title; report entries have a trip and a null title.
     */
    public final int entryType;
    public final TripReportSummary trip;
    public final String sectionTitle;

    public TripListEntry(int entryType, TripReportSummary report, String title) {
        trip = report;
        this.entryType = entryType;
        sectionTitle = title;
    }

    /**
     * Builds the section header for the report at position. Dates are expected as MM-dd-yyyy. If
     * parsing fails, relativeDate gets a null date together with the raw string. A null report
     * gives an empty title.
     */
    public static TripListEntry formatDateHeader(List<TripReportSummary> tripList, Context context, int position) {
        TripReportSummary trip = tripList.get(position);
        String relativeDate = "";
        if (trip != null) {
            String tripDateString = trip.getDate();
            // A new format is created per call, because SimpleDateFormat is not thread-safe.
            SimpleDateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            Date tripDate = null;
            try {
                tripDate = inputFormat.parse(tripDateString);
            } catch (ParseException ignored) {
            }
            relativeDate = HikeUtils.relativeDate(context, tripDate, tripDateString);
        }

        TripListEntry entry = new TripListEntry(TripListEntry.ITEM_TYPE_SECTION_TITLE,
                null, relativeDate);

        return entry;
    }

    /**
     * Create a list of trip report entries from a TripReportSummary list, with a date header
     * before each new date. The header before the first report is only added when
     * includeDateHeader is set.
     */
    public static ArrayList<TripListEntry> buildEntries(Context context, List<TripReportSummary> tripList, boolean includeDateHeader) {
        ArrayList<TripListEntry> list = new ArrayList<>();
        // Null entries are dropped first, so each report is compared with the report before it.
        tripList = new ArrayList<>(tripList);
        tripList.removeAll(Collections.singleton(null));

        // An empty list gives an empty result. The first report is added without a null check.
        if (tripList.size() > 0) {
            if (includeDateHeader) {
                TripListEntry first = formatDateHeader(tripList, context, 0);
                list.add(first);
            }

            TripListEntry firstEntry = new TripListEntry(TripListEntry.ITEM_TYPE_REPORT, tripList.get(0), null);
            list.add(firstEntry);

            for (int i = 1; i < tripList.size(); i++) {
                TripReportSummary trip = tripList.get(i);
                TripReportSummary previousTrip = tripList.get(i - 1);
                // Each item is compared with the previous one; with the nulls dropped above,
                // [A, null, B] yields the entries for A and B.

                // A header is added only when the date string changes. For example, dates D1, D1,
                // D2 give report, report, header, report, after a leading header when
                // includeDateHeader is set. getDate must not return null here.
                if (!trip.getDate().equals(previousTrip.getDate())) {
                    TripListEntry dateEntry = formatDateHeader(tripList, context, i);
                    list.add(dateEntry);

                    TripListEntry tripEntry = new TripListEntry(TripListEntry.ITEM_TYPE_REPORT, trip, null);
                    list.add(tripEntry);

                } else {
                    TripListEntry subsequentEntry = new TripListEntry(TripListEntry.ITEM_TYPE_REPORT, tripList.get(i), null);
                    list.add(subsequentEntry);
                }
            }
        }

        return list;
    }

    // Section header rows.
    static final int ITEM_TYPE_SECTION_TITLE = 0;
    // Trip report rows.
    static final int ITEM_TYPE_REPORT = 1;
}
