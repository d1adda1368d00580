/*
 * Holds one trip report as Gson parses it from JSON, with read-only getters and value equality.
 * equals, hashCode and toString each cover all nineteen fields, in the same order. Two reports
 * parsed from identical JSON are therefore equal and hash alike. The static collectUids gathers
 * the ids of a list of reports.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.List;

/**
 * A trip report.
 */
public final class TripReportDetails {

    /**
     * Gson fills each field from the JSON key in its SerializedName. Renaming the Java field is
     * harmless, but changing the key string breaks the mapping.
     */
    @SerializedName("AdditionalUrls")
    private List<String> additionalUrls;
    @SerializedName("AuthorPortraitUrl")
    private String authorPortraitUrl;
    @SerializedName("BugStatus")
    private String bugStatus;
    /**
     * Each element is a LabeledToken. Because List.equals compares element by element, equals and
     * hashCode depend on LabeledToken's own equals and hashCode for this list and for
     * trailHighlights.
     */
    @SerializedName("Companions")
    private List<LabeledToken> companions;
    @SerializedName("RoadConditions")
    private String roadConditions;
    @SerializedName("SnowConditions")
    private String snowConditions;
    @SerializedName("Title")
    private String title;
    @SerializedName("TrailConditions")
    private String trailConditions;
    @SerializedName("TrailHighlights")
    private List<LabeledToken> trailHighlights;
    @SerializedName("TrailObstacles")
    private List<String> trailObstacles;
    @SerializedName("Author")
    private String author;
    @SerializedName("BodyText")
    private String bodyText;
    /**
     * Kept as the raw JSON string and never parsed. equals compares it as text, so the same moment
     * written two different ways makes two reports unequal; the same holds for date.
     */
    @SerializedName("Created")
    private String created;
    @SerializedName("Date")
    private String date;
    @SerializedName("FullReportUrl")
    private String fullReportUrl;
    @SerializedName("HikeIds")
    private List<String> hikeIds;
    @SerializedName("HikeType")
    private String hikeType;
    @SerializedName("Photos")
    private List<String> photos;
    /**
     * Serves as the report's id in collectUids. equals still compares every other field too, so
     * two copies with the same uid but different text are not equal.
     */
    @SerializedName("Uid")
    private String uid;

    /**
     * The list getters return the field itself, not a copy. A caller that changes it also changes
     * this report's equals and hashCode results.
     */
    public List getAdditionalUrls() {
        // The getter is declared with the raw List type, so callers must cast elements themselves:
        // Strings here, LabeledTokens for companions and trailHighlights.
        return this.additionalUrls;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getAuthorPortraitUrl() {
        return this.authorPortraitUrl;
    }

    public String getBodyText() {
        return this.bodyText;
    }

    public String getBugStatus() {
        return this.bugStatus;
    }

    public List getCompanions() {
        return this.companions;
    }

    public String getCreated() {
        return this.created;
    }

    public String getDate() {
        return this.date;
    }

    public String getFullReportUrl() {
        return this.fullReportUrl;
    }

    public List getHikeIds() {
        return this.hikeIds;
    }

    public String getHikeType() {
        return this.hikeType;
    }

    public List getPhotos() {
        return this.photos;
    }

    public String getRoadConditions() {
        return this.roadConditions;
    }

    public String getSnowConditions() {
        return this.snowConditions;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTrailConditions() {
        return this.trailConditions;
    }

    public List getTrailHighlights() {
        return this.trailHighlights;
    }

    public List getTrailObstacles() {
        return this.trailObstacles;
    }

    public String getUid() {
        return this.uid;
    }

    /**
     * Collects the non-null UIDs of the given reports into a set.
     * Null reports are skipped; a null list yields an empty set.
     */
    public static HashSet collectUids(List<TripReportDetails> items) {
        // A uid shared by several reports appears once in the set, because the HashSet drops
        // duplicates.
        HashSet result = new HashSet();
        // A null list is handled here, before the loop would throw on it.
        if (items == null) {
            return result;
        }
        for (TripReportDetails report : items) {
            // Null entries in the list are passed over instead of stopping the loop.
            if (report != null) {
                String uid = report.getUid();
                // A report without a uid adds nothing, so the set can be smaller than the number
                // of reports even when there are no duplicates.
                if (uid != null) {
                    result.add(uid);
                }
            }
        }
        // The set is raw-typed but holds only Strings; it is a new set owned by the caller.
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing classes exactly rather than using instanceof makes equality symmetric; since
        // the class is final, this differs from instanceof only in the null case handled just
        // above.
        if (TripReportDetails.class != obj.getClass()) {
            return false;
        }
        TripReportDetails other = (TripReportDetails) obj;
        // Each field test treats two nulls as equal and a null against a non-null as different;
        // every later field uses the same pattern.
        if (uid == null ? other.uid != null : !uid.equals(other.uid)) {
            return false;
        }
        if (title == null ? other.title != null : !title.equals(other.title)) {
            return false;
        }
        if (author == null ? other.author != null : !author.equals(other.author)) {
            return false;
        }
        if (date == null ? other.date != null : !date.equals(other.date)) {
            return false;
        }
        if (hikeType == null ? other.hikeType != null : !hikeType.equals(other.hikeType)) {
            return false;
        }
        if (fullReportUrl == null ? other.fullReportUrl != null : !fullReportUrl.equals(other.fullReportUrl)) {
            return false;
        }
        if (bodyText == null ? other.bodyText != null : !bodyText.equals(other.bodyText)) {
            return false;
        }
        if (created == null ? other.created != null : !created.equals(other.created)) {
            return false;
        }
        if (authorPortraitUrl == null ? other.authorPortraitUrl != null : !authorPortraitUrl.equals(other.authorPortraitUrl)) {
            return false;
        }
        // List equality is order-sensitive, so the same photos in another order make the reports
        // unequal.
        if (photos == null ? other.photos != null : !photos.equals(other.photos)) {
            return false;
        }
        if (hikeIds == null ? other.hikeIds != null : !hikeIds.equals(other.hikeIds)) {
            return false;
        }
        if (trailObstacles == null ? other.trailObstacles != null : !trailObstacles.equals(other.trailObstacles)) {
            return false;
        }
        if (trailConditions == null ? other.trailConditions != null : !trailConditions.equals(other.trailConditions)) {
            return false;
        }
        if (snowConditions == null ? other.snowConditions != null : !snowConditions.equals(other.snowConditions)) {
            return false;
        }
        if (roadConditions == null ? other.roadConditions != null : !roadConditions.equals(other.roadConditions)) {
            return false;
        }
        if (bugStatus == null ? other.bugStatus != null : !bugStatus.equals(other.bugStatus)) {
            return false;
        }
        if (companions == null ? other.companions != null : !companions.equals(other.companions)) {
            return false;
        }
        if (trailHighlights == null ? other.trailHighlights != null : !trailHighlights.equals(other.trailHighlights)) {
            return false;
        }
        if (additionalUrls == null ? other.additionalUrls != null : !additionalUrls.equals(other.additionalUrls)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // hashCode must cover exactly the fields equals compares, so a field added to one must be
        // added to the other. Otherwise equal reports could land in different HashSet buckets.
        final int prime = 31;
        int result = 0;
        // Each step multiplies the running value by 31 and adds the field's hash, with null
        // counting as 0. For example, if only uid is "a" (hash 97) and all else is null, the
        // result is 97 multiplied by 31 eighteen more times, wrapping on int overflow.
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((author == null) ? 0 : author.hashCode());
        result = prime * result + ((date == null) ? 0 : date.hashCode());
        result = prime * result + ((hikeType == null) ? 0 : hikeType.hashCode());
        result = prime * result + ((fullReportUrl == null) ? 0 : fullReportUrl.hashCode());
        result = prime * result + ((bodyText == null) ? 0 : bodyText.hashCode());
        result = prime * result + ((created == null) ? 0 : created.hashCode());
        result = prime * result + ((authorPortraitUrl == null) ? 0 : authorPortraitUrl.hashCode());
        result = prime * result + ((photos == null) ? 0 : photos.hashCode());
        result = prime * result + ((hikeIds == null) ? 0 : hikeIds.hashCode());
        result = prime * result + ((trailObstacles == null) ? 0 : trailObstacles.hashCode());
        result = prime * result + ((trailConditions == null) ? 0 : trailConditions.hashCode());
        result = prime * result + ((snowConditions == null) ? 0 : snowConditions.hashCode());
        result = prime * result + ((roadConditions == null) ? 0 : roadConditions.hashCode());
        result = prime * result + ((bugStatus == null) ? 0 : bugStatus.hashCode());
        result = prime * result + ((companions == null) ? 0 : companions.hashCode());
        result = prime * result + ((trailHighlights == null) ? 0 : trailHighlights.hashCode());
        result = prime * result + ((additionalUrls == null) ? 0 : additionalUrls.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The label reads TripReport rather than the class name, and the full bodyText is
        // included, so the output can be very long.
        return "TripReport [uid=" + uid + ", title=" + title + ", author=" + author + ", date=" + date + ", hikeType="
                + hikeType + ", fullReportUrl=" + fullReportUrl + ", bodyText=" + bodyText + ", created=" + created
                + ", authorPortraitUrl=" + authorPortraitUrl + ", photos=" + photos + ", hikeIds=" + hikeIds
                + ", trailObstacles=" + trailObstacles + ", trailConditions=" + trailConditions + ", snowConditions="
                + snowConditions + ", roadConditions=" + roadConditions + ", bugStatus=" + bugStatus + ", companions="
                + companions + ", trailHighlights=" + trailHighlights + ", additionalUrls=" + additionalUrls + "]";
    }
}
