/*
 * Holds a hike's distance, elevation, difficulty and tag arrays, which Gson reads from JSON keys,
 * and turns two of the tag arrays into enum lists on request. getFeatureList and getUserInfoList
 * each build their list from the raw string array on first call and store it in a transient field.
 * Gson neither reads nor writes those fields, and later calls return the stored list. equals,
 * hashCode and toString cover the nine serialized fields but leave out the two cached lists, which
 * are derived from them.
 */
package org.oblarel.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Contains statistical information about a hike.
 */
public final class HikeStatistics {
    /**
     * Mileage, highPoint and elevationGain are boxed Floats, so a key missing from the JSON leaves
     * them null, and their getters can return null.
     */
    @SerializedName("Mileage")
    private Float mileage;
    @SerializedName("MileageType")
    private String mileageType;
    @SerializedName("HighPoint")
    private Float highPoint;
    @SerializedName("ElevationGain")
    private Float elevationGain;
    @SerializedName("Features")
    private String[] features;
    @SerializedName("UserInfo")
    private String[] userInfo;
    @SerializedName("CalculatedDifficulty")
    private String calculatedDifficulty;
    /**
     * difficultyRating is a primitive, so a missing key leaves it at 0.0 rather than null.
     */
    @SerializedName("CalculatedDifficultyRating")
    private float difficultyRating;
    @SerializedName("ToiletAccess")
    private String[] toiletAccess;

    /**
     * This is the cache for getFeatureList; null means the list has not been built yet.
     */
    public transient List featureList;
    public transient List userInfoList;

    /**
     * Calculated challenge level.
     *
     * @return challenge rating
     */
    public String getCalculatedDifficulty() {
        return calculatedDifficulty;
    }

    /**
     * Calculated difficulty rating.
     *
     * @return difficulty rating
     */
    public float getDifficultyRating() {
        return difficultyRating;
    }

    /**
     * Elevation gain of the hike.
     *
     * @return elevation gain.
     */
    public Float getElevationGain() {
        return elevationGain;
    }

    /**
     * Highest point of the hike.
     *
     * @return point elevation.
     */
    public Float getHighPoint() {
        return highPoint;
    }

    /**
     * Distance of the hike.
     *
     * @return calculated distance.
     */
    public Float getMileage() {
        return mileage;
    }

    /**
     * Type of mileage used (one-way, roundtrip, loop, etc.).
     *
     * @return mileage type.
     */
    public String getMileageType() {
        return mileageType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != HikeStatistics.class) {
            return false;
        }
        final HikeStatistics other = (HikeStatistics) obj;
        // Objects.equals boxes difficultyRating and uses Float.equals, so NaN equals NaN while 0.0
        // and -0.0 differ. Arrays.equals compares element by element, and a null array equals only
        // another null.
        return Objects.equals(other.mileage, this.mileage)
                && Objects.equals(other.highPoint, this.highPoint)
                && Objects.equals(other.elevationGain, this.elevationGain)
                && Objects.equals(other.mileageType, this.mileageType)
                && Objects.equals(other.calculatedDifficulty, this.calculatedDifficulty)
                && Objects.equals(other.difficultyRating, this.difficultyRating)
                && Arrays.equals(other.toiletAccess, this.toiletAccess)
                && Arrays.equals(other.features, this.features)
                && Arrays.equals(other.userInfo, this.userInfo);
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, so equal objects hash alike.
        int result = Objects.hashCode(this.mileage);
        result = 31 * result + Objects.hashCode(this.mileageType);
        result = 31 * result + Objects.hashCode(this.highPoint);
        result = 31 * result + Objects.hashCode(this.elevationGain);
        result = 31 * result + Arrays.hashCode(this.features);
        result = 31 * result + Arrays.hashCode(this.userInfo);
        result = 31 * result + Objects.hashCode(this.calculatedDifficulty);
        result = 31 * result + Objects.hashCode(this.difficultyRating);
        result = 31 * result + Arrays.hashCode(this.toiletAccess);
        return result;
    }

    @Override
    public String toString() {
        return "HikeStatistics [" +
                "mileage=" + mileage +
                ", mileageType=" + mileageType +
                ", highPoint=" + highPoint +
                ", elevationGain=" + elevationGain +
                ", features=" + Arrays.toString(features) +
                ", userInfo=" + Arrays.toString(userInfo) +
                ", difficulty=" + calculatedDifficulty +
                ", difficultyRating=" + difficultyRating +
                ", toiletAccess=" + Arrays.toString(toiletAccess) +
                "]";
    }

    public List getFeatureList() {
        // The list is built only once; after that, every call returns the same stored list.
        if (featureList == null) {

            String[] value = features;

            final List<ActivityType> features = new ArrayList<ActivityType>();

            // A null or empty features array produces an empty list.
            if (value != null && value.length > 0) {
                for (String nextToken : value) {
                    ActivityType feature;

                    ActivityType[] featureValues = ActivityType.values();
                    int length = featureValues.length;
                    int index = 0;

                    // Searches ActivityType.values() in order for the first constant whose slug
                    // equals the token. If nothing matches, feature stays null and the token is
                    // dropped, so three tokens with one unknown give a two-element list. A
                    // duplicated token gives duplicate entries.
                    while (true) {
                        if (index >= length) {
                            feature = null;
                            break;
                        }

                        ActivityType candidate = featureValues[index];
                        if (candidate.slug.equals(nextToken)) {
                            feature = candidate;
                            break;
                        }
                        index++;
                    }

                    if (feature != null) {
                        features.add(feature);
                    }
                }
            }

            // The list is wrapped as unmodifiable so callers cannot change the shared cached list.
            featureList = Collections.unmodifiableList(features);
        }

        return featureList;
    }

    /**
     * Not cached: each call wraps the current array again.
     */
    public List getToiletAccess() {
        final String[] value = toiletAccess;

        if (value == null) {
            return Collections.emptyList();
        }

        // Arrays.asList returns a fixed-size view backed by toiletAccess, so set() on it writes
        // through to the array.
        return Arrays.asList(value);
    }

    public List getUserInfoList() {
        // Follows the same steps as getFeatureList, but matches each userInfo token against
        // TrailFeature.value and caches the result in userInfoList.
        if (userInfoList == null) {

            String[] value = userInfo;

            final List<TrailFeature> features = new ArrayList<TrailFeature>();

            if (value != null && value.length > 0) {
                for (String nextToken : value) {
                    TrailFeature feature;

                    TrailFeature[] featureValues = TrailFeature.values();
                    int length = featureValues.length;
                    int index = 0;

                    while (true) {
                        if (index >= length) {
                            feature = null;
                            break;
                        }

                        TrailFeature candidate = featureValues[index];
                        if (candidate.value.equals(nextToken)) {
                            feature = candidate;
                            break;
                        }
                        index++;
                    }

                    if (feature != null) {
                        features.add(feature);
                    }
                }
            }

            userInfoList = Collections.unmodifiableList(features);
        }

        return userInfoList;
    }

}
