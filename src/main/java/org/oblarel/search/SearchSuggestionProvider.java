/*
 * Keeps a history of recent search queries under this authority, storing queries only, for search
 * suggestions.
 */
package org.oblarel.search;

import android.content.SearchRecentSuggestionsProvider;

/**
 * A history of recent searches
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {

    public SearchSuggestionProvider() {
        setupSuggestions("org.oblarel.search.SearchSuggestionProvider", DATABASE_MODE_QUERIES);
    }

}
