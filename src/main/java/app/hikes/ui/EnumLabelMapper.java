package app.hikes.ui;

import java.util.function.Function;

import org.oblarel.bookmarks.HikeFilter;
import org.oblarel.bookmarks.SortOrder;
import org.oblarel.data.LabeledToken;

/**
 * Maps an option enum to its spinner entry: the label string and the constant name as token.
 * Kind 0 maps a HikeFilter, kind 1 a SortOrder.
 */
public final class EnumLabelMapper implements Function<Object, Object> {
    public final BookmarksOptionsFragment fragment;
    public final int kind;

    public EnumLabelMapper(BookmarksOptionsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object option) {
        switch (kind) {
            case 0: {
                HikeFilter hikeFilter = (HikeFilter) option;
                return new LabeledToken(fragment.getString(hikeFilter.labelResId), hikeFilter.name());
            }
            default: {
                SortOrder sortOrder = (SortOrder) option;
                return new LabeledToken(fragment.getString(sortOrder.labelResId), sortOrder.name());
            }
        }
    }
}
