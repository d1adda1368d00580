/*
 * Performs one blocking web call on whatever thread runs it and reports the outcome through the
 * MutableLiveData held in c. Only NetworkException and ResponseException are turned into a
 * Resource error; any other exception escapes run and nothing is posted. postValue is used so that
 * a worker thread can deliver the result.
 */
package androidx.emoji2.text;

import androidx.lifecycle.MutableLiveData;

import app.errors.NetworkException;
import app.errors.ResponseException;
import app.network.WtaApi;
import app.report.CommentaryUploader;
import app.viewmodel.AccountDeletionViewModel;

import org.oblarel.WTAApplication;
import org.oblarel.data.Explanation;
import org.oblarel.data.Upvotable;

import result.Resource;

/**
 * Runs one upload on the calling thread, chosen by kind, and posts a Resource with either data or
 * error set: 8 sends a commentary (a = Upvotable, b = token), 9 requests the account deletion (a =
 * AccountDeletionViewModel, b = Explanation).
 */
public final class n_2 implements Runnable {
    /**
     * The meaning of a and b depends on kind; c must always be a MutableLiveData.
     */
    public final Object a;
    public final Object b;
    public final Object c;
    public final int kind;

    public n_2(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MutableLiveData liveData = (MutableLiveData) c;
        Resource resource = new Resource();
        // Any kind other than 8 takes the default branch, not just 9.
        switch (kind) {
            case 8:
                try {
                    resource.data = CommentaryUploader.uploadCommentary(WTAApplication.instance, (String) b, (Upvotable) a);
                } catch (NetworkException | ResponseException e) {
                    resource.error = e;
                }
                // Posted whether the call succeeded or failed, so observers always get exactly one
                // Resource per run.
                liveData.postValue(resource);
                return;
            default:
                AccountDeletionViewModel viewModel = (AccountDeletionViewModel) a;
                try {
                    // The auth token is read when the task runs, not when it is built.
                    resource.data = WtaApi.deleteUserAccount(WTAApplication.instance, viewModel.source.getAuthToken(), (Explanation) b);
                } catch (NetworkException | ResponseException e) {
                    resource.error = e;
                }
                liveData.postValue(resource);
                return;
        }
    }
}
