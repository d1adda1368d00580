/*
 * Resolves each view of the recommender screen by id from one inflated root and keeps the
 * references, covering the request button, progress, error, results and explanation areas.
 */
package binding;

import android.view.View;

import org.oblarel.R;

/**
 * View binding of hike_recommender_fragment.
 */
public final class RecommenderBinding {
    /**
     * Every field is a plain View, so no cast happens here, and callers must cast a field
     * themselves before using text or list methods.
     */
    public final View nearMeButton;
    public final View progress;
    public final View errorContainer;
    public final View errorText;
    public final View resultsContainer;
    public final View resultsCount;
    public final View resultRows;
    public final View howItWorks;

    public RecommenderBinding(View view) {
        nearMeButton = view.findViewById(R.id.btnRecommenderNearMe);
        progress = view.findViewById(R.id.progressRecommender);
        errorContainer = view.findViewById(R.id.errorRecommender);
        errorText = view.findViewById(R.id.txtRecommenderError);
        resultsContainer = view.findViewById(R.id.contentRecommender);
        resultsCount = view.findViewById(R.id.txtRecommenderCount);
        resultRows = view.findViewById(R.id.listRecommendations);
        howItWorks = view.findViewById(R.id.txtRecommenderHowItWorks);
    }
}
