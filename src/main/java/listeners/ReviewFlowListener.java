/*
 * Receives the outcome of a Play review-info request and, when it succeeds, starts the review flow
 * with the ReviewInfo it returned. The switch has only a default branch, so every kind takes this
 * path.
 */
package listeners;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import analytics.AnalyticsEvent;

import app.remoteconfig.DispatchAdapter;

/**
 * Completion of a review-flow request. Kind 8: when the request succeeded, the review flow is
 * launched over the activity and its completion records the response (DispatchAdapter.f).
 */
public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final AnalyticsEvent event;
    public final ReviewManager manager;
    public final Context context;
    public final int kind;

    public ReviewFlowListener(AnalyticsEvent event, ReviewManager manager, Context context, int kind) {
        this.event = event;
        this.manager = manager;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        switch (kind) {
            default:
                // On a failed task nothing is launched; calling getResult there would throw
                // instead.
                if (task.isSuccessful()) {
                    // The context must be an Activity because the flow is shown over it; any other
                    // Context fails this cast.
                    manager.launchReviewFlow((Activity) context, task.getResult())
                            .addOnCompleteListener((OnCompleteListener) new DispatchAdapter(0));
                }
                return;
        }
    }
}
