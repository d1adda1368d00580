package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.Executor;
import kotlin.jvm.functions.Function1;
import org.oblarel.data.Explanation;
import app.report.DataLoadTask;
import app.report.OfflineDataManager;

/**
 * The target's type depends on kind: 0 needs an OfflineDataManager, 1 a DetailViewModel, others a
 * SearchResultsViewModel. A mismatch throws ClassCastException.
 */
public final class ItemMapper implements Function1 {
    public final int kind;
    public final Object target;

    public ItemMapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                Boolean bool = (Boolean) obj;
                // Returns whatever refreshOptionsByEndpoint gives back, without queuing a task.
                return ((OfflineDataManager) target).refreshOptionsByEndpoint();
            case 1:
                DetailViewModel detailViewModel = (DetailViewModel) target;
                Explanation explanation = (Explanation) obj;
                detailViewModel.getClass();
                // The task runs on the detail view model's shared executor and is handed the view
                // model itself.
                MutableLiveData detailData = new MutableLiveData();
                ((Executor) detailViewModel.executor.executor).execute(new androidx.emoji2.text.n_2(detailViewModel, explanation, detailData, 9));
                return detailData;
            // Any other kind runs the search string as a DataLoadTask on the search view model's
            // executor.
            default:
                SearchResultsViewModel searchResultsViewModel = (SearchResultsViewModel) target;
                String str = (String) obj;
                searchResultsViewModel.getClass();
                MutableLiveData searchData = new MutableLiveData();
                ((Executor) searchResultsViewModel.config.executor).execute(new DataLoadTask(str, searchData, 2));
                return searchData;
        }
    }
}
