/*
 * Holds one trip report's summary for search results, as read by Gson or built directly; all seven
 * fields are final Strings, and the class has only getters.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

/**
 * Summary of a trip report in search results.
 */
public final class TripReportSummary {
    @SerializedName("Uid")
    private final String uid;
    @SerializedName("Title")
    private final String title;
    @SerializedName("Author")
    private final String author;
    @SerializedName("Date")
    private final String date;
    @SerializedName("Excerpt")
    private final String excerpt;
    @SerializedName("AuthorPortraitUrl")
    private final String authorPortraitUrl;
    @SerializedName("PhotoUrl")
    private final String photoUrl;

    /**
     * All seven parameters are Strings, so the compiler cannot catch arguments passed in the wrong
     * order; keep the order uid, title, author, date, excerpt, authorPortraitUrl, photoUrl.
     */
    public TripReportSummary(String uid, String title, String author, String date, String excerpt, String authorPortraitUrl, String photoUrl) {
        this.uid = uid;
        this.title = title;
        this.author = author;
        this.date = date;
        this.excerpt = excerpt;
        this.authorPortraitUrl = authorPortraitUrl;
        this.photoUrl = photoUrl;
    }

    public final String getAuthor() {
        return author;
    }

    public final String getAuthorPortraitUrl() {
        return authorPortraitUrl;
    }


    public final String getExcerpt() {
        return excerpt;
    }

    /**
     * The date is returned exactly as stored, as an unparsed String.
     */
    public final String getDate() {
        return date;
    }

    public final String getPhotoUrl() {
        return photoUrl;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUid() {
        return uid;
    }
}
