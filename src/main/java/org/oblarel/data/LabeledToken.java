/*
 * A label and token pair that Gson reads from "label" and "token", that KeyValue callers see as
 * key and value, and that Android can carry in a Parcel. writeToParcel writes the label and then
 * the token, and the Parcel constructor reads them back in that same order, so the two must change
 * together; CREATOR rebuilds instances through that constructor.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class LabeledToken implements KeyValue, Parcelable {
    @SerializedName("label")
    private String label;
    @SerializedName("token")
    private String token;

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.token);
    }

    public LabeledToken(Parcel in) {
        this.label = in.readString();
        this.token = in.readString();
    }

    public static final Creator<LabeledToken> CREATOR = new LabeledTokenCreator();

    public LabeledToken(String label, String token) {
        this.label = label;
        this.token = token;
    }

    @Override public String getKey() {
        return label;
    }

    @Override public Object getValue() {
        return token;
    }

    public String getToken() {
        return token;
    }

    /**
     * String conversion yields only the label, never the token.
     */
    @Override public String toString() {
        return label;
    }

    /**
     * Equal only when both label and token match, with two nulls counting as a match.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LabeledToken that = (LabeledToken) o;
        return Objects.equals(label, that.label) && Objects.equals(token, that.token);
    }

    @Override public int hashCode() {
        return Objects.hash(label, token);
    }
}
