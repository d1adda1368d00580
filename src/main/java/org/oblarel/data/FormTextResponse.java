/*
 * Reads the "form_text_html" field of a JSON response and returns it unchanged, possibly null.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

public final class FormTextResponse {
    @SerializedName("form_text_html")
    private String formTextHtml;

    public String getFormTextHtml() {
        return this.formTextHtml;
    }
}
