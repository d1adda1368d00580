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

    /** Counts one app session (an app start) towards the prompt. */
    public final void countSession() {
        addSessions(1);
    }

    /** Counts twenty more app sessions towards the prompt. */
    public final void addTwentySessionsCountForTestsGlobal() {
        addSessions(20);
    }

    private void addSessions(int count) {
        SharedPreferences preferences = getPreferences();
        preferences.edit().putInt("session_count", preferences.getInt("session_count", 0) + count).apply();
    }
}
