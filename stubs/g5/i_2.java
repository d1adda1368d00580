// Stand-in for Play Core's internal request runnables merged under one name: kind 0 runs a request on its connection, kind 2 is the review service's in-app review request.
package g5;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.model.ReviewErrorCode;

public final class i_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int kind;

    public i_2(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // a connection, b task source, c request.
                ((Runnable) c).run();
                return;
            default:
                // a review service, b and c the task source: no review service is bound here.
                ((TaskCompletionSource<?>) b).trySetException(new ReviewException(ReviewErrorCode.PLAY_STORE_NOT_FOUND));
                return;
        }
    }
}
