/*
 * Holds paged hike loading. addPage puts a HikeResult on pageRequests, which flows through pages,
 * the background fetch, and then prefetched, where each page is merged into pagingState.
 * resetPaging clears that state; if a new search starts without it, new hikes are appended to the
 * old list and offsets keep growing. resetRequests feeds a separate stream served by the shared
 * PageLoader.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.lifecycle.Transformations;
import org.oblarel.data.HikeResult;
import paging.HikeListData;
import app.report.HikeDataSource;
import report.PageLoader;

public final class PagingViewModel extends ViewModel {
    public final HikeDataSource repository;
    public final MutableLiveData pageRequests = new MutableLiveData();
    public final LiveData pages;
    public final LiveData prefetched;
    public final MutableLiveData resetRequests = new MutableLiveData();
    public final HikeListData pagingState = new HikeListData();
    public final LiveData loadedPages;
    public final MutableLiveData responses = new MutableLiveData();

    public PagingViewModel() {
        HikeDataSource hikeDataSource = HikeDataSource.getInstance();
        PageLoader pageLoader;
        // create the shared instance on first use
        synchronized (PageLoader.class) {
            if (PageLoader.instance == null) {
                PageLoader.instance = new PageLoader(0, 0);
            }
            pageLoader = PageLoader.instance;
        }
        this.repository = hikeDataSource;
        this.pages = Transformations.switchMap(this.pageRequests, new PageMapper(this, 0));
        // prefetched chains on pages, so pages and pageRequests are observed only while something
        // observes prefetched.
        this.prefetched = Transformations.switchMap(this.pages, new PageMapper(this, 1));
        this.loadedPages = Transformations.switchMap(this.resetRequests, new com.mapbox.common.location.compat.a_2(27, pageLoader));
    }

    public final void resetPaging() {
        HikeListData hikeListData = this.pagingState;
        hikeListData.loaded = false;
        hikeListData.start = 0;
        // end restarts at the page size rather than at 0. With a pageSize of 25, for example, the
        // first range after a reset is 0 to 25.
        hikeListData.end = hikeListData.pageSize;
        hikeListData.hasMore = true;
        hikeListData.items.clear();
    }

    public final void addPage(HikeResult hikeResult) {
        this.pageRequests.setValue(hikeResult);
    }
}
