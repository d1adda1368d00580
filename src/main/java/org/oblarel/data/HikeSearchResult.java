package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Search result for a hike.
 */
public final class HikeSearchResult {
    /**
     * These fields are set either by Gson from the capitalized keys or by the constructor.
     */
    @SerializedName("Uid")
    private String uid;
    @SerializedName("Title")
    private String title;
    /**
     * This is a primitive, so a missing "Rating" parses as 0.
     */
    @SerializedName("Rating")
    private float rating;
    @SerializedName("Photos")
    private List<String> photos;
    @SerializedName("Location")
    private Region location;
    @SerializedName("Statistics")
    private HikeStatistics statistics;

    public HikeSearchResult(String uid, String title, float rating, List<String> photos, Region location, HikeStatistics statistics) {
        this.uid = uid;
        this.title = title;
        this.rating = rating;
        this.photos = photos;
        this.location = location;
        this.statistics = statistics;
    }

    /**
     * Copies references, not contents, so photos, location and statistics are shared with the
     * given Hike. A null hike throws NullPointerException.
     */
    public static HikeSearchResult fromHikeData(Hike hike) {
        return new HikeSearchResult(hike.getUid(), hike.getTitle(),
                hike.getRating(), hike.getPhotos(), hike.getLocation(),
                hike.getStatistics());
    }

    /**
     * Location of the hike.
     *
     * @return location details
     */
    public final Region getLocation() {
        return location;
    }

    /**
     * Photos of the hike.
     *
     * @return photos of hike
     */
    public final List<String> getPhotos() {
        return photos;
    }

    /**
     * Overall rating for hike.
     *
     * @return rating
     */
    public final float getRating() {
        return rating;
    }

    /**
     * Statistics of the hike.
     *
     * @return statistics
     * @see HikeStatistics
     */
    public final HikeStatistics getStatistics() {
        return statistics;
    }

    /**
     * Name of the hike. i.e.:
     * {@code Rainy Lake}
     *
     * @return title
     */
    public final String getTitle() {
        return title;
    }

    /**
     * Unique identifier of hike
     * @return unique id
     */
    public final String getUid() {
        return uid;
    }

}
