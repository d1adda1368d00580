package paging;

import java.util.List;

/**
 * One loaded page: the hikes for the window [start, end). offset is the list position the page
 * starts at, so rows from there on are replaced by it.
 */
public final class HikePage {
    public final int start;
    public final int end;
    public final int offset;
    public final List hikes;

    public HikePage(int start, int end, List hikes) {
        this.start = start;
        this.end = end;
        this.offset = start;
        this.hikes = hikes;
    }
}
