package review;

import android.content.SharedPreferences;

import org.oblarel.RateStore;

/**
 * Decides whether the in-app review is requested: once the app has counted enough sessions
 * ("rate_prompt" preference session_count), until the user has responded for this version
 * (responded_to_prompt_for_version_920) and while it is enabled.
 */
public final class ReviewPrompt {
    /** App sessions counted before the review is first asked for. */
    public static final int SESSIONS_BEFORE_PROMPT = 20;

    public static volatile boolean enabled = true;

    private ReviewPrompt() {
    }

    public static boolean shouldPrompt(boolean force) {
        if (force) {
            return true;
        }
        SharedPreferences preferences = RateStore.INSTANCE.getPreferences();
        boolean responded = preferences.getBoolean("responded_to_prompt_for_version_920", false);
        return enabled && !responded && preferences.getInt("session_count", 0) >= SESSIONS_BEFORE_PROMPT;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
