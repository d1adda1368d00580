package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.Executor;
import kotlin.jvm.functions.Function1;
import org.oblarel.data.Explanation;
import app.report.DataLoadTask;
import app.report.OfflineDataManager;

/**
 * The target's type depends on kind: 0 needs an OfflineDataManager, 1 a AccountDeletionViewModel, others a
 * TripReportDetailsViewModel. A mismatch throws ClassCastException.
 */
public final class ItemMapper implements Function1 {
    public final int kind;
    public final Object target;

    public ItemMapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object input) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                Boolean refreshRequest = (Boolean) input;
                // Returns whatever refreshOptionsByEndpoint gives back, without queuing a task.
                return ((OfflineDataManager) target).refreshOptionsByEndpoint();
            case 1:
                AccountDeletionViewModel accountDeletionViewModel = (AccountDeletionViewModel) target;
                Explanation explanation = (Explanation) input;
                accountDeletionViewModel.getClass();
                // The task runs on the deletion view model's shared executor and is handed the view
                // model itself.
                MutableLiveData deletionData = new MutableLiveData();
                ((Executor) accountDeletionViewModel.executor.executor).execute(new androidx.emoji2.text.n_2(accountDeletionViewModel, explanation, deletionData, 9));
                return deletionData;
            // Any other kind runs the report id as a DataLoadTask on the report view model's
            // executor.
            default:
                TripReportDetailsViewModel tripReportDetailsViewModel = (TripReportDetailsViewModel) target;
                String reportId = (String) input;
                tripReportDetailsViewModel.getClass();
                MutableLiveData reportData = new MutableLiveData();
                ((Executor) tripReportDetailsViewModel.config.executor).execute(new DataLoadTask(reportId, reportData, 2));
                return reportData;
        }
    }
}
