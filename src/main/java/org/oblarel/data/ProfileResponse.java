package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's profile, as the Profile call returns it. Keys as in UserSummary.
 */
public final class ProfileResponse {
    @SerializedName("user_id")
    private String userId;

    @SerializedName("screenname")
    private String screenname;

    @SerializedName("email")
    private String email;

    @SerializedName("portrait_url")
    private String portraitUrl;

    public String getUserId() {
        return userId;
    }

    public String getScreenname() {
        return screenname;
    }

    public String getEmail() {
        return email;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }
}
