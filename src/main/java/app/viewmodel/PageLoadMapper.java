package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.Executor;
import kotlin.jvm.functions.Function1;
import app.report.AppHelper;
import report.ReportTask;

public final class PageLoadMapper implements Function1 {
    public final int kind;
    public final SyncViewModel viewModel;

    public PageLoadMapper(SyncViewModel syncViewModel, int kind) {
        this.kind = kind;
        this.viewModel = syncViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        SyncViewModel syncViewModel = this.viewModel;
        switch (kind) {
            // A PageRequest's name and token go unchanged to the sync task.
            case 0:
                PageRequest pageRequest = (PageRequest) obj;
                syncViewModel.getClass();
                String str = pageRequest.name;
                AppHelper appHelper = syncViewModel.repository;
                appHelper.getClass();
                // The helper's value field must be an Executor, or the cast below throws
                // ClassCastException.
                MutableLiveData syncData = new MutableLiveData();
                ((Executor) appHelper.target).execute(new ReportTask(str, pageRequest.token, syncData, 0));
                return syncData;
            // Any other kind returns whatever the repository's refresh gives back, without queuing
            // a task.
            default:
                Boolean retry = (Boolean) obj;
                return syncViewModel.repository.logout();
        }
    }
}
