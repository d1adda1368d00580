// Stand-in for Play Core review's internal IOnRequestReviewCallback binder stub (zz-obfuscated in review 2.0.1).
package binder;

import android.os.Binder;

public class CallbackStub extends Binder {
    public CallbackStub() {
        super();
    }
}
