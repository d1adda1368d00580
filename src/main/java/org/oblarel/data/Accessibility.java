/*
 * Holds wheelchair access data that Gson reads from the "WheelchairAccessible" and
 * "WheelchairAccessNotes" keys. It gives value equality over both fields, so two instances with
 * the same flag and notes compare equal and hash alike.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class Accessibility {
    @SerializedName("WheelchairAccessNotes")
    private String wheelchairAccessNotes;
    @SerializedName("WheelchairAccessible")
    private boolean wheelchairAccessible;

    public String getWheelchairAccessNotes() {
        return this.wheelchairAccessNotes;
    }

    public boolean isWheelchairAccessible() {
        return this.wheelchairAccessible;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (Accessibility.class != obj.getClass()) {
            return false;
        }
        Accessibility other = (Accessibility) obj;
        if (wheelchairAccessible != other.wheelchairAccessible) {
            return false;
        }
        return Objects.equals(wheelchairAccessNotes, other.wheelchairAccessNotes);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Seeds the hash with 1 or 0 from the flag, then folds in the notes' hash, where null
        // notes add 0 to match the null-tolerant Objects.equals. For example, true with null notes
        // gives 31.
        int result = (wheelchairAccessible ? 1 : 0);
        return prime * result + ((wheelchairAccessNotes == null) ? 0 : wheelchairAccessNotes.hashCode());
    }
}
