/*
 * Holds a BookmarkFilter cache, a results stream and the executor taken from the shared
 * AppExecutors instance; nothing in this class posts to results or queues work on the executor.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.oblarel.bookmarks.BookmarkFilter;
import executors.AppExecutors;
import java.util.concurrent.Executor;

public final class BookmarksViewModel extends ViewModel {
    public final Executor executor = (Executor) AppExecutors.getInstance().executor;
    public final MutableLiveData results = new MutableLiveData();
    public BookmarkFilter cache = new BookmarkFilter();
}
