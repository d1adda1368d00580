/*
 * Immutable value that pairs a required PendingIntent with a no-op flag. equals, hashCode and
 * toString all use both fields, and ReviewInfoBase writes them to a Parcel.
 */
package app.review;

import android.app.PendingIntent;

public final class ReviewInfo extends ReviewInfoBase {
    public final PendingIntent pendingIntent;
    public final boolean isNoOp;

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ReviewInfoBase) {
            ReviewInfo that = (ReviewInfo) o;
            if (pendingIntent.equals(that.pendingIntent) && isNoOp == that.isNoOp) {
                return true;
            }
        }
        return false;
    }

    public ReviewInfo(PendingIntent pendingIntent, boolean isNoOp) {
        // Rejecting null here lets equals, hashCode and toString dereference pendingIntent without
        // checks.
        if (pendingIntent == null) {
            throw new NullPointerException("Null pendingIntent");
        }
        this.pendingIntent = pendingIntent;
        this.isNoOp = isNoOp;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are what Boolean.hashCode returns for true and false, so flipping isNoOp
        // alone changes the hash.
        return ((pendingIntent.hashCode() ^ 1000003) * 1000003) ^ (isNoOp ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "ReviewInfo{pendingIntent=" + pendingIntent.toString() + ", isNoOp=" + isNoOp + "}";
    }
}
