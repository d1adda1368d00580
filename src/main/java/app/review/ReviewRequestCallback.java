/*
 * Binder callback stub that holds the owning ReviewService, a logger tagged
 * "OnRequestInstallCallback" and the TaskCompletionSource given at construction.
 */
package app.review;

import binder.PlayCoreLogger;
import binder.CallbackStub;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReviewRequestCallback extends CallbackStub {
    public final ReviewService owner;
    public final PlayCoreLogger logger;
    public final TaskCompletionSource listener;

    public ReviewRequestCallback(ReviewService owner, TaskCompletionSource listener) {
        super();
        this.logger = new PlayCoreLogger("OnRequestInstallCallback");
        this.owner = owner;
        this.listener = listener;
    }
}
