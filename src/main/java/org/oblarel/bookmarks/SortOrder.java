/*
 * Sort choices for the bookmark list, each pairing a label resource with an ORDER BY clause.
 * Rating sorts highest first, and every other column sorts ascending. NULLS LAST places rows that
 * lack the value after all rows that have one.
 */
package org.oblarel.bookmarks;

import org.oblarel.R;

public enum SortOrder {
    TITLE(R.string.bookmarks_option_sort_by_name, "title ASC"),
    RATING(R.string.bookmarks_option_sort_by_rating, "rating DESC NULLS LAST"),
    DIFFICULTY(R.string.bookmarks_option_sort_by_difficulty, "difficulty ASC NULLS LAST"),
    MILEAGE(R.string.bookmarks_option_sort_by_mileage, "mileage ASC NULLS LAST"),
    ELEVATION(R.string.bookmarks_option_sort_by_elevation, "elevation_gain ASC NULLS LAST"),
    HIGH_POINT(R.string.bookmarks_option_sort_by_high_point, "high_point ASC NULLS LAST");
    
    public final int labelResId;
    public final String orderClause;

    private SortOrder(int labelResId, String orderClause) {
        this.labelResId = labelResId;
        this.orderClause = orderClause;
    }
}
