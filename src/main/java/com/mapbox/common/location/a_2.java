/*
 * The constructor records an integer tag and two captured objects, and each interface method casts
 * those objects to the types its branch expects. call, onChanged and onSuccess switch on the tag,
 * sending any unlisted value to their default branch, while onEvent, then and invoke ignore it.
 * Branches cover writing to the events table, recording a Remote Config fetch result, filling
 * several fragments' views from a loaded response and opening a location search. A wrong tag or
 * wrongly typed capture shows up as a ClassCastException when the callback runs, not at
 * construction.
 */
package com.mapbox.common.location;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.mapbox.bindgen.Expected;

import app.backpack.sync.HikeUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import app.hikes.ui.BookmarksOptionsFragment;
import app.hikes.ui.LayerCheckListener;
import app.hikes.ui.HikeListFragment;
import app.hikes.ui.MapLayersFragment;
import app.hikes.ui.SearchFilterFragment;
import app.hikes.ui.SpinnerSelectionListener;

import navigation.StartLocation;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.oblarel.HikeSearchActivity;
import org.oblarel.R;
import org.oblarel.bookmarks.BookmarkFilter;
import org.oblarel.data.EndpointsResponse;
import org.oblarel.data.ToggleableLayer;
import org.oblarel.data.HikeResult;
import org.oblarel.data.Itinerary;
import org.oblarel.data.LabeledToken;
import org.oblarel.data.TripReportSearchFilters;
import org.oblarel.data.SearchParams;
import org.oblarel.data.SelectableOption;

import payload.PayloadStatus;

import app.util.StringUtils;

import eventstore.DatabaseHolder;
import eventstore.Event;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import storage.EventDatabase;

import java.util.concurrent.Callable;

import listeners.ClickListener;

import eventbus.Listener;
import eventbus.ListenerEvent;

/** Dispatches to one of several callbacks, selected by {@link #i}, using the two captured values {@link #j} and {@link #k}. */
public final class a_2 implements OnSuccessListener, Callable, Listener, Continuation, Expected.Transformer, Observer {
    /**
     * Read by call, onChanged and onSuccess, and means something different in each: 0 deletes
     * events in call but forwards to the tracking client in onSuccess.
     */
    public final int i;
    /**
     * First captured object; depending on the branch a DatabaseHolder, fragment, Listener, fetch
     * handler, client, View or service.
     */
    public final Object j;
    /**
     * Second captured object, paired with j, such as the id collection, the fetch Date or the
     * Context used to start the search.
     */
    public final Object k;

    @Override // java.util.concurrent.Callable
    public Object call() {
        switch (this.i) {
            case 0: {
                // Tag 0 deletes every row whose id is in k with one compiled statement, built only
                // when the iterable has at least one element, so an empty collection runs no SQL.
                DatabaseHolder holder = (DatabaseHolder) this.j;
                Iterable ids = (Iterable) this.k;
                EventDatabase eventDatabase = (EventDatabase) holder.database;
                if (ids.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + EventDatabase.toSqlIn(ids);
                    eventDatabase.getWritableDatabase().compileStatement(sql).execute();
                }
                return null;
            }
            default: {
                // Any other tag inserts one event per map entry, key as payload and value as id,
                // each marked INVALID_PAYLOD. Values must be Integer; each is widened to long, and
                // a null value fails when unboxed.
                DatabaseHolder holder = (DatabaseHolder) this.j;
                Map map = (Map) this.k;
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    long eventId = ((Integer) entry.getValue()).intValue();
                    PayloadStatus payloadStatus = PayloadStatus.INVALID_PAYLOD;
                    String payload = (String) entry.getKey();
                    EventDatabase eventDatabase = (EventDatabase) holder.eventDatabase;
                    eventDatabase.insertEvent(new Event(eventId, payload, payloadStatus));
                }
                return null;
            }
        }
    }

    /**
     * Sends one event to two listeners, j first and then k; if j throws, k is not called.
     */
    @Override // eventbus.Listener
    public void onEvent(ListenerEvent eventType) {
        ((Listener) this.j).onEvent(eventType);
        ((Listener) this.k).onEvent(eventType);
    }

    /**
     * On success stores status -1 and the captured Date as the last fetch time; on failure marks
     * the fetch throttled or failed by the exception type.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        ConfigFetchHandler fetchHandler = (ConfigFetchHandler) this.j;
        Date date = (Date) this.k;
        int[] backoffDurations = ConfigFetchHandler.BACKOFF_TIME_DURATIONS_IN_MINUTES;
        if (task.isSuccessful()) {
            ConfigMetadataClient configPrefs = fetchHandler.configPrefs;
            // Both values are written while holding configPrefs.lock; apply() saves them
            // asynchronously.
            synchronized (configPrefs.lock) {
                configPrefs.prefs.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
            }
        } else {
            Exception exception = task.getException();
            // A failed task with no exception leaves the stored status as it was.
            if (exception != null) {
                if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                    fetchHandler.configPrefs.updateLastFetchAsThrottled();
                } else {
                    fetchHandler.configPrefs.updateLastFetchAsFailed();
                }
            }
        }
        // Returns the same task, so the next continuation sees the fetch result itself.
        return task;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        switch (this.i) {
            // Tag 5 fills the region spinner from the trip-report filters with filter.region
            // preselected, then hides the progress view (GONE, 8) and shows the content (VISIBLE,
            // 0).
            case 5: {
                BookmarksOptionsFragment fragment = (BookmarksOptionsFragment) this.j;
                BookmarkFilter filter = (BookmarkFilter) this.k;
                EndpointsResponse response = (EndpointsResponse) obj;
                int flags = BookmarksOptionsFragment.DEFAULT_FLAGS;
                TripReportSearchFilters tripReportGet = response.getTripReportGet();
                fragment.bindSpinnerSelection((Spinner) fragment.searchBinding.regionSpinner, tripReportGet.getRegions(), filter.region);
                ((Spinner) fragment.searchBinding.regionSpinner).setOnItemSelectedListener(new SpinnerSelectionListener(fragment, filter, 0));
                ((View) fragment.searchBinding.progressView).setVisibility(8);
                fragment.searchBinding.contentView.setVisibility(0);
                return;
            }
            // Tag 6 shows the label of the sort option whose token equals the current sortField;
            // Objects.equals lets two nulls match, several matches leave the last one's text, and
            // no match leaves the footer text unchanged.
            case 6: {
                HikeListFragment fragment = (HikeListFragment) this.j;
                HikeResult result = (HikeResult) this.k;
                EndpointsResponse response = (EndpointsResponse) obj;
                int flags = HikeListFragment.DEFAULT_FLAGS;
                LabeledToken[] sortOptions = response.getGetEndpoint().getSortOn();
                for (LabeledToken labeledToken : sortOptions) {
                    if (Objects.equals(labeledToken.getToken(), result.searchParams.sortField)) {
                        String string = fragment.getString(R.string.hikes_sorted_by, labeledToken.getKey());
                        // An empty formatted string hides the loading text instead of showing a
                        // blank line.
                        if (!TextUtils.isEmpty(string)) {
                            fragment.footer.loadingText.setVisibility(0);
                            fragment.footer.loadingText.setText(string);
                        } else {
                            fragment.footer.loadingText.setVisibility(8);
                        }
                    }
                }
                // Installed even when no option matched, and given the whole sort option array.
                fragment.footer.errorView.setOnClickListener(new ClickListener(fragment, 2, sortOptions));
                return;
            }
            // Tag 7 rebuilds one row per Boolean in the observed list, clearing earlier rows first
            // so repeated emissions do not stack. Rows index viewModel.features by position, so it
            // must hold at least as many layers as the list.
            case 7: {
                MapLayersFragment fragment = (MapLayersFragment) this.j;
                LayoutInflater inflater = (LayoutInflater) this.k;
                List layerEnables = (List) obj;
                ((LinearLayout) fragment.viewHolder.l).removeAllViews();
                for (int index = 0; index < layerEnables.size(); index++) {
                    ToggleableLayer layer = (ToggleableLayer) fragment.viewModel.features.get(index);
                    // attachToRoot is false so the row is added explicitly on the next line while
                    // still getting layout params from the parent.
                    View inflate = inflater.inflate(R.layout.map_layer_item, (LinearLayout) fragment.viewHolder.l, false);
                    ((LinearLayout) fragment.viewHolder.l).addView(inflate);
                    CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkboxLayer);
                    checkBox.setText(layer.getTitle());
                    checkBox.setChecked(((Boolean) layerEnables.get(index)).booleanValue());
                    WebView legend = (WebView) inflate.findViewById(R.id.webviewLegend);
                    String legendData = layer.getLegendHtml();
                    // The legend shows only when the HTML is non-blank and the layer's flag is
                    // true; blank HTML keeps it hidden whatever the flag. The HTML is passed
                    // Base64-encoded with the matching base64 encoding argument.
                    if (!StringUtils.isBlank(legendData)) {
                        legend.loadData(Base64.encodeToString(legendData.getBytes(), 1), "text/html", "base64");
                        HikeUtils.setVisibleOrGone(legend, (Boolean) layerEnables.get(index));
                    } else {
                        HikeUtils.setVisibleOrGone(legend, false);
                    }
                    // Each checkbox gets its own listener capturing that row's layer, legend view
                    // and HTML string.
                    checkBox.setOnCheckedChangeListener(new LayerCheckListener(fragment, layer, legend, legendData));
                }
                ((View) fragment.viewHolder.j).setVisibility(8);
                ((View) fragment.viewHolder.k).setVisibility(0);
                return;
            }
            // Any other tag binds the search filter fragment: two spinners preselected from the
            // itinerary, then five multi-select groups.
            default: {
                SearchFilterFragment fragment = (SearchFilterFragment) this.j;
                Itinerary itinerary = (Itinerary) this.k;
                EndpointsResponse response = (EndpointsResponse) obj;
                int flags = SearchFilterFragment.DEFAULT_FLAGS;
                TripReportSearchFilters tripReportGet = response.getTripReportGet();
                fragment.bindSpinnerSelection(fragment.viewHolder.hikeTypeSpinner, tripReportGet.getRegions(), itinerary.region);
                fragment.bindSpinnerSelection(fragment.viewHolder.bugsOrMonthHiked, tripReportGet.getMonths(), itinerary.difficulty);
                fragment.viewHolder.hikeTypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(fragment, itinerary, 1));
                // For each group the option list and its checked flags, built by selectionFlags
                // from the itinerary, are stored on the fragment before the clickable text is
                // bound with them.
                fragment.hikeTypes = tripReportGet.getHikeTypes();
                boolean[] hikeTypeChecked = SearchFilterFragment.selectionFlags(fragment.hikeTypes, itinerary.hikes);
                fragment.hikeTypeChecked = hikeTypeChecked;
                fragment.bindMultiSelectClickable((TextView) fragment.viewHolder.snowConditionsOrHikeType, R.string.filter_hike_type, fragment.hikeTypes, hikeTypeChecked);
                fragment.reportFeatures = tripReportGet.getReportFeatures();
                boolean[] reportFeatureChecked = SearchFilterFragment.selectionFlags(fragment.reportFeatures, itinerary.itineraryCompanions);
                fragment.reportFeatureChecked = reportFeatureChecked;
                fragment.bindMultiSelectClickable((TextView) fragment.viewHolder.trailConditionsOrReportFeatures, R.string.filter_report_features, fragment.reportFeatures, reportFeatureChecked);
                fragment.trailHighlights = tripReportGet.getTrailHighlights();
                boolean[] trailHighlightChecked = SearchFilterFragment.selectionFlags(fragment.trailHighlights, itinerary.itineraryConditions);
                fragment.trailHighlightChecked = trailHighlightChecked;
                fragment.bindMultiSelectClickable((TextView) fragment.viewHolder.highlightsOrTrailHighlights, R.string.filter_trail_highlights, fragment.trailHighlights, trailHighlightChecked);
                fragment.trailConditions = tripReportGet.getTripConditions();
                boolean[] trailConditionChecked = SearchFilterFragment.selectionFlags(fragment.trailConditions, itinerary.itineraryFeatures);
                fragment.trailConditionChecked = trailConditionChecked;
                fragment.bindMultiSelectClickable((TextView) fragment.viewHolder.companionsOrTrailConditions, R.string.filter_trail_conditions, fragment.trailConditions, trailConditionChecked);
                fragment.roadConditions = tripReportGet.getRoadConditions();
                boolean[] roadConditionChecked = SearchFilterFragment.selectionFlags(fragment.roadConditions, itinerary.itineraryRegions);
                fragment.roadConditionChecked = roadConditionChecked;
                fragment.bindMultiSelectClickable((TextView) fragment.viewHolder.obstaclesListOrRoadConditions, R.string.filter_road_conditions, fragment.roadConditions, roadConditionChecked);
                // Ends as tag 5 does, hiding the progress bar and showing the container.
                fragment.viewHolder.progressBar.setVisibility(8);
                fragment.viewHolder.container.setVisibility(0);
                return;
            }
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        switch (this.i) {
            // Tags 0 and 1 pass the captured client, the callback and the Void result to the
            // client's static methods d and i respectively.
            case 0:
                GoogleLiveTrackingClient.d((GoogleLiveTrackingClient) this.j, (LocationClientStartStopCallback) this.k, (Void) obj);
                return;
            case 1:
                GoogleLiveTrackingClient.i((GoogleLiveTrackingClient) this.j, (LocationClientStartStopCallback) this.k, (Void) obj);
                return;
            // Any other tag opens a hike search near the reported location; a null location only
            // shows an error on the captured view and starts nothing.
            default:
                View view = (View) this.j;
                Context context = (Context) this.k;
                android.location.Location location = (android.location.Location) obj;
                if (location == null) {
                    HikeUtils.showLocationError(view);
                    return;
                }
                // The search uses the location's coordinates with a 0.5 minimum rating; the title
                // carries the near-me suffix string and the start location is MAP.
                SearchParams args = new SearchParams();
                args.setCoordinates(location);
                args.minRating = 0.5f;
                SelectableOption params = new SelectableOption();
                params.value = context.getString(R.string.hikes_title_location_near_me_suffix);
                int defaultInt = HikeSearchActivity.DEFAULT_INT;
                Intent intent = new Intent(context, HikeSearchActivity.class);
                intent.putExtra("search_args", args);
                intent.putExtra("title", params);
                intent.putExtra("start_location", StartLocation.MAP);
                context.startActivity(intent);
                return;
        }
    }

    /**
     * The tag sits between the two captured objects: first becomes j and second becomes k.
     */
    public a_2(Object first, int id, Object second) {
        this.i = id;
        this.j = first;
        this.k = second;
    }

    /**
     * Ignores the tag: passes the captured service and string with the given lifecycle mode to
     * LocationServiceImpl.a and returns its result.
     */
    @Override // com.mapbox.bindgen.Expected.Transformer
    public Object invoke(Object obj) {
        return LocationServiceImpl.a((LocationServiceImpl) this.j, (String) this.k, (BaseLiveTrackingClient.LifecycleMode) obj);
    }
}
