/*
 * Once the map style has loaded, it queries the backpack for rows that match the filter and places
 * a marker for each hike that has coordinates. markerHikes maps each marker id back to a hike
 * summary, so a tap can be passed to the host. The host must implement HikeSelectionListener,
 * which is checked in onAttach and dropped in onDetach.
 */
package app.hikes.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.mapbox.geojson.Point;
import com.mapbox.maps.Style;
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationClickListener;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation;
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions;

import java.util.HashMap;
import java.util.Map;

import app.backpack.sync.HikeUtils;
import contract.BackpackContract;
import hikedata.HikeDao;
import org.oblarel.R;
import org.oblarel.bookmarks.BookmarkFilter;
import org.oblarel.data.Hike;
import org.oblarel.data.HikeSearchResult;
import org.oblarel.data.Region;
import org.oblarel.data.MapSettingsResponse;

/**
 * Map of the bookmarked hikes that match the BookmarkFilter in the "arguments" argument. Tapping a
 * marker hands the hike to the host's HikeSelectionListener.
 */
public class BookmarksMapFragment extends BaseMapFragment implements OnPointAnnotationClickListener {
    /**
     * Non-null only between onAttach and onDetach.
     */
    public HikeSelectionListener selectionListener;
    /**
     * Keyed by annotation id and rebuilt on every style load.
     */
    public final Map<Long, HikeSearchResult> markerHikes = new HashMap<>();

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        HikeUtils.requireImplementation(HikeSelectionListener.class, context);
        selectionListener = (HikeSelectionListener) context;
    }

    @Override
    public final void onDetach() {
        selectionListener = null;
        super.onDetach();
    }

    @Override
    public final void onMapStyleLoaded(MapSettingsResponse tileSource, Style style, boolean cameraMoved) {
        // A missing arguments bundle or a missing key falls back to a default BookmarkFilter.
        BookmarkFilter filter = getArguments() != null ? getArguments().getParcelable("arguments") : null;
        if (filter == null) {
            filter = new BookmarkFilter();
        }
        ContentResolver resolver = requireContext().getContentResolver();
        // Only uid is fetched; the filter supplies the where clause, its arguments and the sort
        // order.
        Cursor cursor = resolver.query(BackpackContract.CONTENT_URI, new String[] {"uid"},
                BackpackContract.selection(filter), BackpackContract.selectionArgs(filter), filter.sortOrder.orderClause);
        // Clearing both before adding keeps a repeated style load from duplicating markers or
        // leaving stale ids.
        markerHikes.clear();
        annotationManager.deleteAll();
        try {
            while (cursor.moveToNext()) {
                // Each row loads the full hike by uid, so this makes one extra lookup per
                // bookmark.
                Hike hike = HikeDao.loadHike(resolver, cursor.getString(cursor.getColumnIndexOrThrow("uid")));
                Region location = hike != null ? hike.getLocation() : null;
                // Hikes without a location or coordinates get no marker, so there can be fewer
                // markers than rows.
                if (location != null && location.hasCoordinates()) {
                    // GeoJSON points take longitude first, then latitude.
                    Point point = Point.fromLngLat(location.getLongitude(), location.getLatitude());
                    PointAnnotation annotation = annotationManager.create(
                            new PointAnnotationOptions().withPoint(point).withIconImage("SELECTED_ICON"));
                    markerHikes.put(annotation.getId(), HikeSearchResult.fromHikeData(hike));
                }
            }
        } finally {
            // Closed in finally, so the cursor is released even if loading a hike throws.
            cursor.close();
        }
        annotationManager.addClickListener(this);
        // The camera is fitted to the markers only when cameraMoved is false; otherwise its
        // position is left unchanged.
        if (!cameraMoved) {
            fitCameraToAnnotations();
        }
    }

    @Override
    public final boolean onAnnotationClick(PointAnnotation annotation) {
        // Returns true only when the id is known and a listener is attached. Otherwise it returns
        // false and the tap is not handled here.
        HikeSearchResult hike = markerHikes.get(annotation.getId());
        if (hike != null && selectionListener != null) {
            selectionListener.onHikeSelected(hike);
            return true;
        }
        return false;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.bookmarks_map;
    }

    @Override
    public final String getMapTag() {
        return "BookmarksMap";
    }
}
