/*
 * Models one hike as Gson reads it from JSON, plus a lazily rendered HTML body. Identity is the
 * uid alone: equals, hashCode and the shared UID_COMPARATOR all go by it, so two records with the
 * same uid but different text count as equal in sets and maps. sameContent is the deeper check,
 * and toString prints most fields for logs.
 */
package org.oblarel.data;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.backpack.sync.HikeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A hike.
 */
public final class Hike {

    /**
     * Shared stateless instance; HikeUidComparator decides how null uids sort.
     */
    public static final Comparator UID_COMPARATOR = new HikeUidComparator();
    /**
     * Gson skips this transient field; it caches the rendered form of bodyText once getBodySpanned
     * fills it.
     */
    public transient Spanned bodySpanned;
    @SerializedName("Accessibility")
    private Accessibility accessibility;
    @SerializedName("BodyText")
    private String bodyText;
    @SerializedName("Description")
    private String description;
    @SerializedName("DrivingDirections")
    private String drivingDirections;
    @SerializedName("Location")
    private Region location;
    /**
     * Starts empty, so a hike built by either constructor has a non-null photo list.
     */
    @SerializedName("Photos")
    private final List<String> photos = new ArrayList();
    @SerializedName("Rating")
    private float rating;
    @SerializedName("RequiredPass")
    private String requiredPass;
    @SerializedName("Statistics")
    private HikeStatistics statistics;
    @SerializedName("Supplements")
    private ExternalLink[] supplements;
    @SerializedName("Title")
    private String title;
    @SerializedName("TripReports")
    private TripReportStats tripReports;
    @SerializedName("Uid")
    private String uid;
    @SerializedName("Url")
    private String url;
    @SerializedName("VoteCount")
    private int voteCount;

    public Hike() {
    }

    /**
     * Maps hikes to their uids in the same order. A null array gives null, an empty array gives an
     * empty list, and a null element throws NullPointerException.
     */
    public static ArrayList<String> collectUids(Hike[] data) {
        if (data == null)
            return null;
        ArrayList<String> res = new ArrayList<>(data.length);
        for (Hike hike : data) {
            res.add(hike.getUid());
        }
        return res;
    }

    public Accessibility getAccessibility() {
        return this.accessibility;
    }

    public String getBodyText() {
        return this.bodyText;
    }

    public String getDrivingDirections() {
        return this.drivingDirections;
    }

    public Region getLocation() {
        return this.location;
    }

    /**
     * Returns the live list, raw-typed, so changes a caller makes alter this hike's photos.
     */
    public List getPhotos() {
        return this.photos;
    }

    public float getRating() {
        return this.rating;
    }

    public String getRequiredPass() {
        return this.requiredPass;
    }

    public HikeStatistics getStatistics() {
        return this.statistics;
    }

    public TripReportStats getTripReports() {
        return this.tripReports;
    }

    public ExternalLink[] getSupplements() {
        return this.supplements;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUrl() {
        return this.url;
    }

    public int getVoteCount() {
        return this.voteCount;
    }

    /**
     * First requires equal uids through equals, then checks every other field. Strings use
     * TextUtils.equals, where two nulls match. Photos and supplements must be both null or both
     * non-null and equal, with supplements compared element by element. bodySpanned is not
     * compared, since it is derived.
     */
    public boolean sameContent(Hike peerHike) {
        if (peerHike != null && this.equals(peerHike)
                && TextUtils.equals(this.url, peerHike.url)
                && TextUtils.equals(this.title, peerHike.title)
                && this.rating == peerHike.rating
                && this.voteCount == peerHike.voteCount
                && TextUtils.equals(this.requiredPass, peerHike.requiredPass)
                && TextUtils.equals(this.description, peerHike.description)
                && TextUtils.equals(this.bodyText, peerHike.bodyText)
                && TextUtils.equals(this.drivingDirections, peerHike.drivingDirections)
                && (this.photos == null && peerHike.photos == null
                        || (this.photos != null && peerHike.photos != null
                                && this.photos.equals(peerHike.photos)))
                && HikeUtils.equalsNullable(this.location, peerHike.location)
                && HikeUtils.equalsNullable(this.statistics, peerHike.statistics)
                && HikeUtils.equalsNullable(this.tripReports, peerHike.tripReports)
                && (this.supplements == null && peerHike.supplements == null
                        || (this.supplements != null && peerHike.supplements != null
                                && Arrays.equals(this.supplements, peerHike.supplements)))
                && HikeUtils.equalsNullable(this.accessibility, peerHike.accessibility)) {
            return true;
        }
        return false;
    }

    /**
     * Parses bodyText as HTML on the first call that finds it non-null and reuses that result
     * afterward; when bodyText is null it returns null.
     */
    public Spanned getBodySpanned() {
        if (bodySpanned == null && bodyText != null) {
            bodySpanned = Html.fromHtml(bodyText);
        }
        return bodySpanned;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses only the uid.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (Hike.class != obj.getClass()) {
            return false;
        }
        Hike other = (Hike) obj;
        // Two null uids count as equal, so all hikes without a uid equal one another.
        if (uid == null) {
            if (other.uid != null) {
                return false;
            }
        } else if (!uid.equals(other.uid)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashing uses only the uid, matching equals.
        final int prime = 31;
        int result = 1;
        // A null uid gives 31; otherwise the result is 31 plus the uid's hash.
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Leaves out tripReports and voteCount; supplements go through Arrays.toString so their
        // elements print.
        StringBuilder sb = new StringBuilder("Hike [");

        sb.append("uid=").append(uid);
        sb.append(", url=").append(url);
        sb.append(", title=").append(title);
        sb.append(", rating=").append(rating);
        sb.append(", requiredPass=").append(requiredPass);
        sb.append(", description=").append(description);
        sb.append(", bodyText=").append(bodyText);
        sb.append(", drivingDirections=").append(drivingDirections);
        sb.append(", photos=").append(photos);
        sb.append(", location=").append(location);
        sb.append(", statistics=").append(statistics);
        sb.append(", supplements=").append(Arrays.toString(supplements));
        sb.append(", accessibility=").append(accessibility);

        sb.append("]");
        return sb.toString();
    }

    /**
     * Sets only uid and title; photos starts empty, the numbers are zero and the other objects are
     * null.
     */
    public Hike(String uid, String title) {
        this.uid = uid;
        this.title = title;
    }
}
