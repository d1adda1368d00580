/*
 * Hike-status choices for the bookmark list, each pairing a label resource with a SQL fragment
 * that is appended after an existing WHERE condition. SHOW_ALL appends nothing.
 */
package org.oblarel.bookmarks;

import org.oblarel.R;

public enum HikeFilter {
    SHOW_ALL(R.string.bookmarks_option_show_all, ""),
    SHOW_HIKED(R.string.bookmarks_option_show_hiked, " AND hiked=1"),
    SHOW_UNHIKED(R.string.bookmarks_option_show_unhiked, " AND hiked=0");
    
    public final int labelResId;
    public final String whereClause;

    private HikeFilter(int labelResId, String whereClause) {
        this.labelResId = labelResId;
        this.whereClause = whereClause;
    }
}
