/*
 * Ordered map from rating labels to minimum-star values. "No minimum rating" maps to null, meaning
 * no rating limit.
 */
package org.oblarel.bookmarks;

import java.util.LinkedHashMap;

public final class RatingOptions extends LinkedHashMap<String, String> {
    public RatingOptions() {
        put("No minimum rating", null);
        put("1 star", "1");
        put("2 stars", "2");
        put("3 stars", "3");
        put("4 stars", "4");
        put("5 stars", "5");
    }
}
