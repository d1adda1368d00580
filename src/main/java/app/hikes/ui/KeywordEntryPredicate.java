/*
 * Finds a map entry by its value. test casts its argument to Map.Entry and compares the value with
 * the filter's current keyword through Objects.equals, so two nulls match.
 */
package app.hikes.ui;

import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import org.oblarel.bookmarks.BookmarkFilter;

/**
 * Matches the BookmarkFilter.ratingOptions entry whose value is the filter's keyword.
 */
public final class KeywordEntryPredicate implements Predicate<Object> {
    public final BookmarkFilter filter;

    public KeywordEntryPredicate(BookmarkFilter filter) {
        this.filter = filter;
    }

    @Override
    public final boolean test(Object entry) {
        return Objects.equals(((Map.Entry) entry).getValue(), filter.keyword);
    }
}
