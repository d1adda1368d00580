/*
 * Builds the ContentValues for one backpack row from a loaded Hike. When location, region tokens
 * or statistics are null, their columns are simply not put. photo_url is put every time, so it is
 * cleared when there are no photos.
 */
package app.hikes;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import org.oblarel.data.Hike;
import org.oblarel.data.HikeStatistics;
import org.oblarel.data.Region;
import org.oblarel.data.RegionTokens;

/**
 * Maps a hike's details to the display columns of its backpack ("bookmark") row. features and
 * user_info hold comma-separated enum constant names, as BookmarkCursorAdapter reads them.
 */
public final class HikeValues {
    public static final String[] PROJECTION = {"_id", "uid"};

    private HikeValues() {
    }

    public static ContentValues toContentValues(Hike hike) {
        ContentValues values = new ContentValues();
        values.put("title", hike.getTitle());
        values.put("rating", hike.getRating());
        Region location = hike.getLocation();
        if (location != null) {
            values.put("region_label", location.getRegion());
            // The region column gets the superregion token and subregion gets the subregion token;
            // region_label keeps the display text.
            RegionTokens tokens = location.getRegionTokens();
            if (tokens != null) {
                values.put("region", tokens.getSuperregion());
                values.put("subregion", tokens.getSubregion());
            }
        }
        HikeStatistics stats = hike.getStatistics();
        if (stats != null) {
            values.put("mileage", stats.getMileage());
            values.put("mileage_type", stats.getMileageType());
            values.put("elevation_gain", stats.getElevationGain());
            values.put("high_point", stats.getHighPoint());
            values.put("difficulty", stats.getDifficultyRating());
            values.put("calc_difficulty", stats.getCalculatedDifficulty());
            // Both lists go through names, so they must hold enum constants.
            values.put("features", names(stats.getFeatureList()));
            values.put("user_info", names(stats.getUserInfoList()));
        }
        List photos = hike.getPhotos();
        // Only the first photo URL is stored; a null value becomes SQL NULL in the row.
        values.put("photo_url", photos != null && !photos.isEmpty() ? (String) photos.get(0) : null);
        return values;
    }

    /**
     * Joins constant names with commas and no spaces, for example constants X and Y give "X,Y". An
     * empty list gives an empty string.
     */
    private static String names(List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(((Enum) item).name());
        }
        return String.join(",", names);
    }
}
