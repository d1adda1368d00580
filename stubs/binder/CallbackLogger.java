// Stand-in for Play Core's internal logger (tag + printf-style messages).
package binder;

import android.util.Log;

public class CallbackLogger {
    public final String tag;

    public CallbackLogger(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.i("PlayCore", tag + " : " + message);
    }
}
