// Stand-in for Play Core's internal logger (tag a, printf-style messages to "PlayCore").
package binder;

import android.util.Log;

import java.util.Locale;

public class PlayCoreLogger {
    public final String a;

    public PlayCoreLogger(String tag) {
        a = tag;
    }

    /** Logs at info level when the PlayCore tag allows it. */
    public void c(String format, Object... args) {
        if (Log.isLoggable("PlayCore", 4)) {
            Log.i("PlayCore", d(a, format, args));
        }
    }

    /** Formats a message and prefixes it with the tag. */
    public static String d(String tag, String format, Object[] args) {
        if (args.length > 0) {
            format = String.format(Locale.US, format, args);
        }
        return tag + " : " + format;
    }
}
