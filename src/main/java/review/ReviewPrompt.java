package review;

import android.content.Context;

import org.oblarel.WTAApplication;

/**
 * Decides whether the in-app review is requested: until the user has responded for this version
 * ("rate_prompt" preference responded_to_prompt_for_version_920) and while it is enabled.
 */
public final class ReviewPrompt {
    public static volatile boolean enabled = true;

    private ReviewPrompt() {
    }

    public static boolean shouldPrompt(boolean force) {
        if (force) {
            return true;
        }
        boolean responded = WTAApplication.instance.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE)
                .getBoolean("responded_to_prompt_for_version_920", false);
        return enabled && !responded;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
