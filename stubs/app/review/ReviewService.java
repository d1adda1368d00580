// Stand-in for Play Core review's internal ReviewService (zzi in review 2.0.1); no Play Store review service can be bound here.
package app.review;

import android.content.Context;

import binder.PlayCoreLogger;

import g5.k_2;

public class ReviewService {
    public static final PlayCoreLogger c = new PlayCoreLogger("ReviewService");

    /** Connection to the Play Store's review service; null, as when the Play Store is missing. */
    public final k_2 a;
    /** Package name of the app asking for a review. */
    public final String b;

    public ReviewService(Context context) {
        b = context.getPackageName();
        a = null;
    }
}
