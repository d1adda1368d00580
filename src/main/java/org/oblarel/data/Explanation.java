/*
 * Carries one "explanation" string, which callers set and Gson serializes under that key.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

public final class Explanation {
    @SerializedName("explanation")
    private String explanation;

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }
}
