package screens;

/**
 * The bookmarks screen that hosts the bookmark options sheet.
 */
public interface BookmarksHost {
}
