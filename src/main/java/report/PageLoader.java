package report;

/**
 * Shared paging position of the hike views: the page index and page size last requested.
 */
public final class PageLoader {
    public static PageLoader instance;
    public int pageIndex;
    public int pageSize;

    public PageLoader(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
