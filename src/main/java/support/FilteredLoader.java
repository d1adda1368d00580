package support;

import java.util.List;

import app.hikes.ui.HikeMapFragment;
import app.hikes.ui.ResultsLoader;

import org.oblarel.data.HikeResult;
import org.oblarel.data.SearchParams;

/**
 * Loads the map's hikes through the paging view model, selected by {@link #kind}: 18 a search
 * (SearchParams), 17 a fixed list of hike ids.
 */
public final class FilteredLoader implements ResultsLoader {
    public final HikeMapFragment fragment;
    public final Object query;
    public final int kind;

    public FilteredLoader(HikeMapFragment fragment, Object query, int kind) {
        this.fragment = fragment;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public final void load() {
        fragment.setLoading(true);
        switch (kind) {
            case 17:
                fragment.mapViewModel.addPage(new HikeResult((List) query));
                return;
            default:
                fragment.mapViewModel.resetPaging();
                fragment.mapViewModel.addPage(new HikeResult((SearchParams) query));
                return;
        }
    }

    @Override
    public final void cancel() {
        fragment.setLoading(false);
    }
}
