/*
 * Copies a suggestion's text into its SearchView without submitting it, both when a suggestion is
 * clicked and when it is selected, reading the suggest_text_1 column from the row of the
 * suggestions adapter's cursor.
 */
package app.hikes.ui;

import android.database.Cursor;
import android.widget.CursorAdapter;
import android.widget.SearchView;

public final class SearchSuggestionListener
	implements SearchView.OnSuggestionListener {

	public final SearchView searchView;

	@Override
	public final boolean onSuggestionClick(int position)
	{
		CursorAdapter suggestions = searchView.getSuggestionsAdapter();
		Cursor item = (Cursor) suggestions.getItem(position);
		// getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no such
		// column.
		int index = item.getColumnIndexOrThrow("suggest_text_1");
		String selected = item.getString(index);
		// false keeps setQuery from submitting; returning true tells SearchView the event is
		// handled, so it skips its own default.
		this.searchView.setQuery(selected, false);
		return true;
	}

	@Override
	public final boolean onSuggestionSelect(int position)
	{
		CursorAdapter suggestions = searchView.getSuggestionsAdapter();
		Cursor item = (Cursor) suggestions.getItem(position);
		int index = item.getColumnIndexOrThrow("suggest_text_1");
		String selected = item.getString(index);
		searchView.setQuery(selected, false);
		return true;
	}

	public SearchSuggestionListener(SearchView searchView) {
		this.searchView = searchView;
	}
}
