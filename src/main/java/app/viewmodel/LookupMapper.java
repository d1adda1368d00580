package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function1;
import app.report.DataLoadTask;
import app.report.HikeDataSource;
import app.report.TripReportLoader;

/**
 * Serves MapViewModel's three source streams. All take a ToggleRequest, and the kind picks the
 * task.
 */
public final class LookupMapper implements Function1 {
    public final int kind;
    public final MapViewModel viewModel;

    public LookupMapper(MapViewModel mapViewModel, int kind) {
        this.kind = kind;
        this.viewModel = mapViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        MapViewModel mapViewModel = this.viewModel;
        switch (kind) {
            case 0:
                ToggleRequest toggleRequest = (ToggleRequest) obj;
                mapViewModel.getClass();
                String str = toggleRequest.name;
                HikeDataSource hikeDataSource = mapViewModel.repository;
                // Throws NullPointerException before anything is queued if the view model has no
                // data source.
                hikeDataSource.getClass();
                MutableLiveData tripData = new MutableLiveData();
                // Kind 0 and the default kind both run TripReportLoader with the toggle flag and
                // differ only in the last argument, 0 or 1.
                hikeDataSource.executor.execute(new TripReportLoader(toggleRequest.enabled, str, tripData, 0));
                return tripData;
            case 1:
                ToggleRequest toggleRequest2 = (ToggleRequest) obj;
                mapViewModel.getClass();
                String str2 = toggleRequest2.name;
                HikeDataSource hikeDataSource2 = mapViewModel.repository;
                hikeDataSource2.getClass();
                MutableLiveData loadData = new MutableLiveData();
                // Only the name is passed here; the enabled flag is ignored.
                hikeDataSource2.executor.execute(new DataLoadTask(str2, loadData, 0));
                return loadData;
            // Any kind other than 0 or 1 lands here.
            default:
                ToggleRequest toggleRequest3 = (ToggleRequest) obj;
                mapViewModel.getClass();
                String str3 = toggleRequest3.name;
                HikeDataSource hikeDataSource3 = mapViewModel.repository;
                hikeDataSource3.getClass();
                MutableLiveData featureData = new MutableLiveData();
                hikeDataSource3.executor.execute(new TripReportLoader(toggleRequest3.enabled, str3, featureData, 1));
                return featureData;
        }
    }
}
