/*
 * Gson wrapper whose "data" object becomes the UidHolder getData returns.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

public final class UidResponse {
    @SerializedName("data")
    private UidHolder data;

    public UidHolder getData() {
        return data;
    }
}
