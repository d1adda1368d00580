/*
 * Maps rating labels to the strings "0" to "5", and LinkedHashMap keeps them in ascending
 * insertion order.
 */
package org.oblarel.data;

import java.util.LinkedHashMap;

class SearchRatingOptions extends LinkedHashMap<String, String> {
    public SearchRatingOptions() {
        put("No minimum rating", "0");
        put("1 star", "1");
        put("2 stars", "2");
        put("3 stars", "3");
        put("4 stars", "4");
        put("5 stars", "5");
    }
}
