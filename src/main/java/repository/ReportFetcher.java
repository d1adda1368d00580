/*
 * Builds the trip report search URL from a hike id and an optional Itinerary filter, sends it
 * through HttpHelper and returns the parsed summaries. fetch adds a query parameter only for each
 * filter field that is set, then parses the body into TripReportSearchResponse. appendTokens turns
 * each multi-choice field into one comma-joined parameter.
 */
package repository;

import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

import org.oblarel.WTAApplication;
import org.oblarel.data.Itinerary;
import org.oblarel.data.LabeledToken;
import org.oblarel.data.TripReportSearchResponse;

import app.network.HttpHelper;
import app.network.WtaApi;
import app.util.StringUtils;
import util.DateFormatter;

/**
 * Lists trip reports (GET TripReports2) for the pair (hike id, filter): a null hike id lists
 * every hike's reports, newest first, and a null filter adds no condition.
 */
public final class ReportFetcher {
    /**
     * Only static methods are offered, so the class is never instantiated.
     */
    private ReportFetcher() {
    }

    /** Returns TripReportSummary items; a missing data array gives an empty list. */
    public static List fetch(WTAApplication app, Pair query) {
        // Parameters are appended to the endpoint's base URL, and Uri.Builder encodes each value.
        Uri.Builder builder = Uri.parse(WtaApi.endpointUrl("TripReports2")).buildUpon();
        String hikeId = (String) query.first;
        if (hikeId != null) {
            builder.appendQueryParameter("HikeIds", hikeId);
        }
        Itinerary filter = (Itinerary) query.second;
        if (filter != null) {
            // The fields hold what the filter sheet (SearchFilterFragment.setupViews) put there.
            if (!StringUtils.isEmpty(filter.name)) {
                builder.appendQueryParameter("HikeName", filter.name);
            }
            if (!StringUtils.isEmpty(filter.description)) {
                builder.appendQueryParameter("Title", filter.description);
            }
            if (!StringUtils.isEmpty(filter.startDateText)) {
                builder.appendQueryParameter("Author", filter.startDateText);
            }
            if (filter.trailhead != null) {
                builder.appendQueryParameter("Regions", filter.trailhead.getToken());
            }
            if (filter.difficulty != null) {
                builder.appendQueryParameter("Months", filter.difficulty.getToken());
            }
            // Dates go out as text in DateFormatter's format, one parameter for each bound; either
            // bound may be absent.
            if (filter.startDate != null) {
                builder.appendQueryParameter("DateFrom", DateFormatter.format(filter.startDate));
            }
            if (filter.endDate != null) {
                builder.appendQueryParameter("DateTo", DateFormatter.format(filter.endDate));
            }
            appendTokens(builder, "HikeTypes", filter.hikes);
            appendTokens(builder, "ReportFeatures", filter.itineraryCompanions);
            appendTokens(builder, "TrailHighlights", filter.itineraryConditions);
            appendTokens(builder, "TripConditions", filter.itineraryFeatures);
            appendTokens(builder, "RoadConditions", filter.itineraryRegions);
        }
        Request.Builder request = new Request.Builder();
        request.url(builder.build().toString());
        HttpHelper.addDefaultHeaders(request);
        // The response is parsed into TripReportSearchResponse; any network or parse failure comes
        // from HttpHelper, as nothing here catches it.
        TripReportSearchResponse response = (TripReportSearchResponse) HttpHelper.parseResponse(
            TripReportSearchResponse.class, HttpHelper.execute(app, request));
        return response == null || response.getSummaries() == null ?
            Collections.emptyList() : response.getSummaries();
    }

    /** Sends the tokens comma-joined; a null or empty list sends nothing. */
    private static void appendTokens(Uri.Builder builder, String name, List<LabeledToken> values) {
        // Skipping empty lists keeps a blank parameter such as "HikeTypes=" out of the URL.
        if (values == null || values.isEmpty()) {
            return;
        }
        List<String> tokens = new ArrayList<>();
        for (LabeledToken value : values) {
            tokens.add(value.getToken());
        }
        // For tokens a and b this appends the single parameter HikeTypes=a,b rather than repeating
        // the name.
        builder.appendQueryParameter(name, StringUtils.join(",", tokens));
    }
}
