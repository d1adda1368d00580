/*
 * Drives PagingViewModel's paging in two stages. Kind 0 takes a HikeResult and queues a
 * TaskRunnable on the repository executor. It passes code 27 with the hike list, or code 28 with
 * the search parameters when that list is null. The default kind takes each Resource the first
 * stage emits and folds its HikePage into the shared pagingState. It then returns that state at
 * once, wrapped in a new Resource.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import java.util.List;
import kotlin.jvm.functions.Function1;
import org.oblarel.data.HikeResult;
import paging.HikeListData;
import paging.HikePage;
import app.report.HikeDataSource;
import result.Resource;
import app.tasks.TaskRunnable;

public final class PageMapper implements Function1 {
    public final int kind;
    public final PagingViewModel viewModel;

    public PageMapper(PagingViewModel pagingViewModel, int kind) {
        this.kind = kind;
        this.viewModel = pagingViewModel;
    }

    @Override
    public final Object invoke(Object input) {
        int kind = this.kind;
        PagingViewModel pagingViewModel = this.viewModel;
        switch (kind) {
            case 0:
                HikeResult hikeResult = (HikeResult) input;
                pagingViewModel.getClass();
                List hikes = hikeResult.hikes;
                HikeDataSource hikeDataSource = pagingViewModel.repository;
                if (hikes != null) {
                    hikeDataSource.getClass();
                    MutableLiveData hikesData = new MutableLiveData();
                    hikeDataSource.executor.execute(new TaskRunnable(hikes, 27, hikesData));
                    return hikesData;
                }
                hikeDataSource.getClass();
                MutableLiveData errorData = new MutableLiveData();
                hikeDataSource.executor.execute(new TaskRunnable(hikeResult.searchParams, 28, errorData));
                return errorData;
            default:
                Resource resource = (Resource) input;
                pagingViewModel.getClass();
                MutableLiveData pageData = new MutableLiveData();
                Resource pageResource = new Resource();
                HikePage page = (HikePage) resource.data;
                if (page != null) {
                    List receivedHikes = page.hikes;
                    // A page whose hike list is null counts as empty.
                    int size = receivedHikes != null ? receivedHikes.size() : 0;
                    HikeListData hikeListData = pagingViewModel.pagingState;
                    hikeListData.loaded = true;
                    // Both bounds move forward by the number of hikes received. For example, a
                    // page with start 0, end 25 and 25 hikes leaves start 25 and end 50.
                    hikeListData.start = page.start + size;
                    hikeListData.end = page.end + size;
                    // Any page shorter than 25 hikes, an empty one included, ends paging. A page
                    // of 25 or more leaves hasMore as it was, and only resetPaging sets it back to
                    // true.
                    if (size == 0) {
                        hikeListData.hasMore = false;
                    } else if (size < 25) {
                        hikeListData.hasMore = false;
                    }
                    if (size > 0) {
                        // items gathers hikes across pages, so every emitted Resource carries the
                        // same HikeListData object holding all hikes loaded so far.
                        hikeListData.items.addAll(receivedHikes);
                    }
                    pageResource.data = hikeListData;
                } else {
                    // Without page data only the error is passed on, and pagingState is left
                    // untouched.
                    pageResource.error = resource.error;
                }
                // setValue must run on the main thread, and it does here because switchMap calls
                // its mapping function there. The LiveData already holds the page when it is
                // returned.
                pageData.setValue(pageResource);
                return pageData;
        }
    }
}
