/*
 * Gson model that exposes the auth_token field of a response through one getter.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

public final class AuthTokenResponse {
    @SerializedName("auth_token")
    private String authToken;
    public final String getAuthToken() {
        return this.authToken;
    }
}
