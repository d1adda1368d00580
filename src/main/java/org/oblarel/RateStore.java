package org.oblarel;

import android.content.Context;
import android.content.SharedPreferences;

import review.ReviewPrompt;

/**
 * Developer tools for the in-app review prompt ("rate_prompt" preferences).
 */
public final class RateStore {
    public static final RateStore INSTANCE = new RateStore();

    public final SharedPreferences getPreferences() {
        return WTAApplication.instance.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
    }

    /** Forgets the response given for this version, so the prompt may show again. */
    public final void forgetCurrentVersionGlobal() {
        getPreferences().edit().remove("responded_to_prompt_for_version_920").apply();
        ReviewPrompt.setEnabled(true);
    }

    /** Counts twenty more app sessions towards the prompt. */
    public final void addTwentySessionsCountForTestsGlobal() {
        SharedPreferences preferences = getPreferences();
        preferences.edit().putInt("session_count", preferences.getInt("session_count", 0) + 20).apply();
    }
}
