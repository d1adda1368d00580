/*
 * Gson model for the "Uid" key; toString brackets it, giving "[uid=null]" when the key was absent.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

public final class UidHolder {
    @SerializedName("Uid")
    private String uid;

    @Override public String toString() {
        return "[uid=" + uid + "]";
    }

    public String getUid() {
        return uid;
    }
}
