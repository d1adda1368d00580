package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function1;
import org.oblarel.data.Upvotable;
import app.report.CommentaryUploader;
import report.ReportTask;

/**
 * Turns favorites requests into LiveData results. Kind 0 loads, and every other kind updates.
 */
public final class RequestMapper implements Function1 {
    public final int kind;
    public final FavoritesViewModel viewModel;

    public RequestMapper(FavoritesViewModel favoritesViewModel, int kind) {
        this.kind = kind;
        this.viewModel = favoritesViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        FavoritesViewModel favoritesViewModel = this.viewModel;
        switch (kind) {
            case 0:
                ItemKey itemKey = (ItemKey) obj;
                // These getClass() calls throw NullPointerException before any task is queued if
                // the view model or its uploader is null.
                favoritesViewModel.getClass();
                String accountId = itemKey.accountId;
                CommentaryUploader uploader = favoritesViewModel.repository;
                uploader.getClass();
                // A new holder per request; the queued task receives this same holder that is
                // returned.
                MutableLiveData loadResult = new MutableLiveData();
                uploader.executor.execute(new ReportTask(itemKey.region, accountId, loadResult, 2));
                return loadResult;
            default:
                // Any kind other than 0 lands here, so the input must be a LocationQuery.
                LocationQuery locationQuery = (LocationQuery) obj;
                favoritesViewModel.getClass();
                Upvotable upvotable = locationQuery.location;
                CommentaryUploader commentaryUploader = favoritesViewModel.repository;
                commentaryUploader.getClass();
                MutableLiveData updateResult = new MutableLiveData();
                commentaryUploader.executor.execute(new androidx.emoji2.text.n_2(upvotable, locationQuery.label, updateResult, 8));
                return updateResult;
        }
    }
}
