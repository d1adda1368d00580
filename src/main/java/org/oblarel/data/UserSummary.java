/*
 * Gson model reading the same JSON keys as UserProfile minus "password"; only email has a getter,
 * and nothing in the class sets any field, so values come from deserialization.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

public final class UserSummary {
    @SerializedName("user_id")
    private String userId;

    @SerializedName("screenname")
    private String screenname;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("postal_code")
    private String postalCode;

    @SerializedName("email")
    private String email;

    @SerializedName("portrait_url")
    private String portraitUrl;

    @SerializedName("trailnews_signup")
    private boolean trailnewsSignup;

    @SerializedName("families_signup")
    private boolean familiesSignup;

    @SerializedName("trailaction_signup")
    private boolean trailactionSignup;

    /**
     * Returns null when the "email" key was absent.
     */
    public String getEmail() {
        return email;
    }
}
