package paging;

import java.util.ArrayList;

/**
 * Paging state of a hike list: the window [start, end) to load next, whether more pages are
 * expected, and the hikes loaded so far. items and hikes are the same list.
 */
public final class HikeListData {
    public int pageIndex = 0;
    public int pageSize = 25;
    public int start = 0;
    public int end = pageSize;
    public boolean loaded;
    public boolean hasMore = true;
    public boolean refreshing;
    public final ArrayList items = new ArrayList();
    public final ArrayList hikes = items;
}
