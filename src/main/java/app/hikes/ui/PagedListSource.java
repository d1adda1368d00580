package app.hikes.ui;

import org.oblarel.data.SearchParams;

import paging.HikePage;

/**
 * Operations of the data source of a paged hike list; none have default implementations.
 */
public interface PagedListSource {
    void retry();

    void releaseFooter();

    double[] getLocation();

    boolean canLoadMore();

    void onError(Exception exception);

    void addFooter();

    void loadPage();

    void showPage(HikePage page);

    void sortBy(String sortField);

    void search(SearchParams searchParams);

    void hideFooter();
}
