// Stand-in for Play Core review's internal ReviewManager implementation (zzd in review 2.0.1); j is its ReviewService.
package app.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class ReviewManagerImpl implements ReviewManager {
    public final Object j;

    public ReviewManagerImpl(ReviewService service) {
        j = service;
    }

    @Override
    public Task<ReviewInfo> requestReviewFlow() {
        // BookmarksFragment makes the request itself through the service j.
        throw new UnsupportedOperationException("requestReviewFlow");
    }

    @Override
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return ReviewManagerFactory.create(activity).launchReviewFlow(activity, reviewInfo);
    }
}
