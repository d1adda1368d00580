package com.google.android.material.datepicker;

import android.view.View;

import org.oblarel.R;

/**
 * View binding of hike_recommender_fragment: a the near-me button, b progress, c_3 error
 * container, d error text, e results container, f results count, g result rows, h how it works.
 */
public final class d_2 {
    public final View a;
    public final View b;
    public final View c_3;
    public final View d;
    public final View e;
    public final View f;
    public final View g;
    public final View h;

    public d_2(View view) {
        a = view.findViewById(R.id.btnRecommenderNearMe);
        b = view.findViewById(R.id.progressRecommender);
        c_3 = view.findViewById(R.id.errorRecommender);
        d = view.findViewById(R.id.txtRecommenderError);
        e = view.findViewById(R.id.contentRecommender);
        f = view.findViewById(R.id.txtRecommenderCount);
        g = view.findViewById(R.id.listRecommendations);
        h = view.findViewById(R.id.txtRecommenderHowItWorks);
    }
}
