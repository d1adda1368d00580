// Stand-in for Play Core review's internal ReviewService (zzi in review 2.0.1) under the name BookmarksFragment uses; no Play Store review service can be bound here.
package f5;

import android.content.Context;

import app.review.ReviewService;

import g5.f_2;
import g5.k_2;

public class e_2 extends ReviewService {
    public static final f_2 c = new f_2("ReviewService");

    /** Connection to the Play Store's review service; null, as when the Play Store is missing. */
    public final k_2 a;
    /** Package name of the app asking for a review. */
    public final String b;

    public e_2(Context context) {
        b = context.getPackageName();
        a = null;
    }
}
