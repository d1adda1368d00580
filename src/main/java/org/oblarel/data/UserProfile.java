/*
 * Gson model of a user account with snake_case JSON keys. Most fields have setters, and only the
 * password has a getter. User id and portrait URL have neither a getter nor a setter, so in the
 * shown code only Gson sets them.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

public final class UserProfile {
    @SerializedName("user_id")
    private String userId;

    @SerializedName("screenname")
    private String screenname;

    @SerializedName("password")
    private String password;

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

    /**
     * The three signup flags are plain booleans, so an absent key or a flag that was never set
     * serializes as false.
     */
    @SerializedName("trailnews_signup")
    private boolean trailnewsSignup;

    @SerializedName("families_signup")
    private boolean familiesSignup;

    @SerializedName("trailaction_signup")
    private boolean trailactionSignup;

    /**
     * The only getter; every other field is write-only from Java or set by Gson.
     */
    public String getPassword() {
        return password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFamiliesSignup(boolean familiesSignup) {
        this.familiesSignup = familiesSignup;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setScreenname(String screenname) {
        this.screenname = screenname;
    }

    public void setTrailactionSignup(boolean trailactionSignup) {
        this.trailactionSignup = trailactionSignup;
    }

    public void setTrailnewsSignup(boolean trailnewsSignup) {
        this.trailnewsSignup = trailnewsSignup;
    }
}
