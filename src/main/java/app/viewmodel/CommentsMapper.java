/*
 * Serves as a switchMap function for CommentsViewModel. Each call makes a new MutableLiveData,
 * hands it to a task queued on the view model's CommentaryUploader executor and returns it
 * straight away, so observers see only what that task posts. The kind, fixed at construction, sets
 * the input type: CommentsKey for kind 0, CommentRequest otherwise. A mismatched input throws
 * ClassCastException.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function1;
import org.oblarel.data.Upvotable;
import app.report.CommentaryUploader;
import report.ReportTask;

/**
 * Turns comment requests into LiveData results. Kind 0 loads, and every other kind updates.
 */
public final class CommentsMapper implements Function1 {
    public final int kind;
    public final CommentsViewModel viewModel;

    public CommentsMapper(CommentsViewModel commentsViewModel, int kind) {
        this.kind = kind;
        this.viewModel = commentsViewModel;
    }

    @Override
    public final Object invoke(Object input) {
        int kind = this.kind;
        CommentsViewModel commentsViewModel = this.viewModel;
        switch (kind) {
            case 0:
                CommentsKey commentsKey = (CommentsKey) input;
                // These getClass calls only force a NullPointerException when the view model or
                // its repository is null.
                commentsViewModel.getClass();
                String reportId = commentsKey.reportId;
                CommentaryUploader uploader = commentsViewModel.repository;
                uploader.getClass();
                MutableLiveData loadResult = new MutableLiveData();
                // A key built with only a report id carries an empty token into the task.
                uploader.executor.execute(new ReportTask(commentsKey.authToken, reportId, loadResult, 2));
                return loadResult;
            default:
                // Any kind other than 0 lands here, so the input must be a CommentRequest.
                CommentRequest commentRequest = (CommentRequest) input;
                commentsViewModel.getClass();
                Upvotable comment = commentRequest.comment;
                CommentaryUploader commentaryUploader = commentsViewModel.repository;
                commentaryUploader.getClass();
                MutableLiveData updateResult = new MutableLiveData();
                commentaryUploader.executor.execute(new androidx.emoji2.text.n_2(comment, commentRequest.authToken, updateResult, 8));
                return updateResult;
        }
    }
}
