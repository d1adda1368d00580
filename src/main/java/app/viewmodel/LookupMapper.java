/*
 * Turns each HikeRequest into a new MutableLiveData and queues a task on the view model's
 * HikeDataSource executor to fill it. The LiveData is returned empty at once and gets a value only
 * when the task runs. The view model reference is fixed at construction, and its repository is
 * read again on every call. Kind 1 uses DataLoadTask, and the other kinds use HikeLoadTask.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function1;
import app.report.DataLoadTask;
import app.report.HikeDataSource;
import app.report.HikeLoadTask;

/**
 * Serves HikeDetailsViewModel's three hike streams. All take a HikeRequest, and the kind picks
 * the task.
 */
public final class LookupMapper implements Function1 {
    /**
     * Chooses the branch in invoke: 0, 1, or any other value, negatives included, which falls to
     * the default branch.
     */
    public final int kind;
    public final HikeDetailsViewModel viewModel;

    public LookupMapper(HikeDetailsViewModel hikeDetailsViewModel, int kind) {
        this.kind = kind;
        this.viewModel = hikeDetailsViewModel;
    }

    @Override
    public final Object invoke(Object input) {
        int kind = this.kind;
        HikeDetailsViewModel hikeDetailsViewModel = this.viewModel;
        switch (kind) {
            case 0:
                HikeRequest hikeRequest = (HikeRequest) input;
                // Calling getClass() on the view model and then on the data source does no work
                // except throw NullPointerException when either is null.
                hikeDetailsViewModel.getClass();
                String hikeId = hikeRequest.hikeId;
                HikeDataSource hikeDataSource = hikeDetailsViewModel.repository;
                hikeDataSource.getClass();
                MutableLiveData hikeData = new MutableLiveData();
                // Kind 0 and the default kind both run HikeLoadTask with the loadCached flag and
                // differ only in the last argument, 0 or 1.
                hikeDataSource.executor.execute(new HikeLoadTask(hikeRequest.loadCached, hikeId, hikeData, 0));
                // Returned before HikeLoadTask runs, so observers see no value until the executor
                // gets to the task.
                return hikeData;
            case 1:
                HikeRequest alertsRequest = (HikeRequest) input;
                hikeDetailsViewModel.getClass();
                String alertsHikeId = alertsRequest.hikeId;
                HikeDataSource alertsSource = hikeDetailsViewModel.repository;
                alertsSource.getClass();
                MutableLiveData alertsData = new MutableLiveData();
                // Only the hike id is passed here; the loadCached flag is ignored.
                alertsSource.executor.execute(new DataLoadTask(alertsHikeId, alertsData, 0));
                return alertsData;
            // Every kind other than 0 and 1 lands here, so an unexpected kind still loads through
            // HikeLoadTask with 1 as its last argument.
            default:
                HikeRequest engagementRequest = (HikeRequest) input;
                hikeDetailsViewModel.getClass();
                String engagementHikeId = engagementRequest.hikeId;
                HikeDataSource engagementSource = hikeDetailsViewModel.repository;
                engagementSource.getClass();
                MutableLiveData engagementData = new MutableLiveData();
                engagementSource.executor.execute(new HikeLoadTask(engagementRequest.loadCached, engagementHikeId, engagementData, 1));
                return engagementData;
        }
    }
}
