/*
 * Collects the fields of one trip report so it can be sent as JSON under its capitalized keys and
 * passed between Android components as a Parcelable. Callers start with the no-arg constructor,
 * set fields through setters, and attach up to four photos through addPhoto. The photo slots have
 * no setters, so addPhoto and the Parcel constructor are the only ways to fill them. writeToParcel
 * and the Parcel constructor must move the fifteen fields in the same order.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.util.StringUtils;

/**
 * Provides the API, form and storage for pushing a tripreport.
 */
public final class TripReportRequest implements Parcelable {
    /**
     * Every field starts null, so anything not set stays null in the request and in the parcel.
     */
    @SerializedName("HikeIds")
    private List<String> hikeIds = null;
    @SerializedName("Date")
    private String date = null;
    @SerializedName("HikeType")
    private String hikeType = null;
    @SerializedName("BodyText")
    private String bodyText = null;
    @SerializedName("Features")
    private List<String> features = null;
    @SerializedName("Companions")
    private List<String> companions = null;
    @SerializedName("RoadConditions")
    private String roadConditions = null;
    @SerializedName("Bugs")
    private String bugs = null;
    @SerializedName("SnowConditions")
    private String snowConditions = null;
    @SerializedName("TrailConditions")
    private String trailConditions = null;
    @SerializedName("TrailObstacles")
    private List<String> trailObstacles = null;
    @SerializedName("Photo1")
    private String photo1 = null;
    @SerializedName("Photo2")
    private String photo2 = null;
    @SerializedName("Photo3")
    private String photo3 = null;
    @SerializedName("Photo4")
    private String photo4 = null;

    /**
     * Puts the URL in the first slot that StringUtils.isEmpty reports empty, checking photo1
     * through photo4 in order. If photo1 and photo3 are filled but photo2 is empty, the URL goes
     * into photo2. Once all four slots are filled, it throws IllegalStateException and no field
     * changes.
     */
    public final void addPhoto(String photoUrl) {
        if (StringUtils.isEmpty(photo1)) {
            photo1 = photoUrl;
        }
        else if (StringUtils.isEmpty(photo2)) {
            photo2 = photoUrl;
        }
        else if (StringUtils.isEmpty(photo3)) {
            photo3 = photoUrl;
        }
        else if (StringUtils.isEmpty(photo4)) {
            photo4 = photoUrl;
        }
        else {
            throw new IllegalStateException("already have 4 photos");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        // Fields are written in one fixed order, with bugs before roadConditions, which is not the
        // order of the declarations. The Parcel constructor reads them in this same order, so any
        // field added, removed or reordered must be changed in both places.
        dst.writeStringList(this.hikeIds);
        dst.writeString(this.date);
        dst.writeString(this.hikeType);
        dst.writeString(this.bodyText);
        dst.writeStringList(this.features);
        dst.writeStringList(this.companions);
        dst.writeString(this.bugs);
        dst.writeString(this.roadConditions);
        dst.writeString(this.snowConditions);
        dst.writeString(this.trailConditions);
        dst.writeStringList(this.trailObstacles);
        dst.writeString(this.photo1);
        dst.writeString(this.photo2);
        dst.writeString(this.photo3);
        dst.writeString(this.photo4);
    }

    public TripReportRequest(Parcel src) {
        // Reads back in exactly the order writeToParcel wrote; createStringArrayList returns null
        // for a list that was written as null.
        this.hikeIds = src.createStringArrayList();
        this.date = src.readString();
        this.hikeType = src.readString();
        this.bodyText = src.readString();
        this.features = src.createStringArrayList();
        this.companions = src.createStringArrayList();
        this.bugs = src.readString();
        this.roadConditions = src.readString();
        this.snowConditions = src.readString();
        this.trailConditions = src.readString();
        this.trailObstacles = src.createStringArrayList();
        this.photo1 = src.readString();
        this.photo2 = src.readString();
        this.photo3 = src.readString();
        this.photo4 = src.readString();
    }

    public List<String> getHikeIds() {
        return hikeIds;
    }

    public void setHikeIds(List<String> hikeIds) {
        this.hikeIds = hikeIds;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHikeType(String hikeType) {
        this.hikeType = hikeType;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }

    public void setCompanions(List<String> companions) {
        this.companions = companions;
    }

    public void setRoadConditions(String roadConditions) {
        this.roadConditions = roadConditions;
    }

    public void setBugs(String bugs) {
        this.bugs = bugs;
    }

    public void setSnowConditions(String snowConditions) {
        this.snowConditions = snowConditions;
    }

    public void setTrailConditions(String trailConditions) {
        this.trailConditions = trailConditions;
    }

    public void setTrailObstacles(List<String> trailObstacles) {
        this.trailObstacles = trailObstacles;
    }

    /**
     * Android looks up CREATOR by name, and TripReportRequestCreator calls the Parcel constructor.
     */
    public static final Creator<TripReportRequest> CREATOR = new TripReportRequestCreator();

    /**
     * This constructor leaves every field null, for a request that is built up through setters and
     * addPhoto.
     */
    public TripReportRequest() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TripReportRequest)) return false;

        TripReportRequest that = (TripReportRequest) o;

        // Lists are compared with List.equals, which depends on order, so the same ids in a
        // different order make the requests unequal.
        if (hikeIds != null ? !hikeIds.equals(that.hikeIds) : that.hikeIds != null) return false;
        if (date != null ? !date.equals(that.date) : that.date != null) return false;
        if (hikeType != null ? !hikeType.equals(that.hikeType) : that.hikeType != null)
            return false;
        if (bodyText != null ? !bodyText.equals(that.bodyText) : that.bodyText != null)
            return false;
        if (features != null ? !features.equals(that.features) : that.features != null)
            return false;
        if (companions != null ? !companions.equals(that.companions) : that.companions != null)
            return false;
        if (bugs != null ? !bugs.equals(that.bugs) : that.bugs != null) return false;
        if (roadConditions != null ? !roadConditions.equals(that.roadConditions) : that.roadConditions != null)
            return false;
        if (snowConditions != null ? !snowConditions.equals(that.snowConditions) : that.snowConditions != null)
            return false;
        if (trailConditions != null ? !trailConditions.equals(that.trailConditions) : that.trailConditions != null)
            return false;
        if (trailObstacles != null ? !trailObstacles.equals(that.trailObstacles) : that.trailObstacles != null)
            return false;
        if (photo1 != null ? !photo1.equals(that.photo1) : that.photo1 != null) return false;
        if (photo2 != null ? !photo2.equals(that.photo2) : that.photo2 != null) return false;
        if (photo3 != null ? !photo3.equals(that.photo3) : that.photo3 != null) return false;
        return photo4 != null ? photo4.equals(that.photo4) : that.photo4 == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same fifteen fields equals compares; a request with every field null hashes
        // to 0.
        int result = hikeIds != null ? hikeIds.hashCode() : 0;
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (hikeType != null ? hikeType.hashCode() : 0);
        result = 31 * result + (bodyText != null ? bodyText.hashCode() : 0);
        result = 31 * result + (features != null ? features.hashCode() : 0);
        result = 31 * result + (companions != null ? companions.hashCode() : 0);
        result = 31 * result + (bugs != null ? bugs.hashCode() : 0);
        result = 31 * result + (roadConditions != null ? roadConditions.hashCode() : 0);
        result = 31 * result + (snowConditions != null ? snowConditions.hashCode() : 0);
        result = 31 * result + (trailConditions != null ? trailConditions.hashCode() : 0);
        result = 31 * result + (trailObstacles != null ? trailObstacles.hashCode() : 0);
        result = 31 * result + (photo1 != null ? photo1.hashCode() : 0);
        result = 31 * result + (photo2 != null ? photo2.hashCode() : 0);
        result = 31 * result + (photo3 != null ? photo3.hashCode() : 0);
        result = 31 * result + (photo4 != null ? photo4.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The output includes bodyText in full.
        return "TripReportRequest [" +
                "hikeIds=" + hikeIds +
                ", date=" + date +
                ", hikeType=" + hikeType +
                ", bodyText=" + bodyText +
                ", features=" + features +
                ", companions=" + companions +
                ", bugs=" + bugs +
                ", roadConditions=" + roadConditions +
                ", snowConditions=" + snowConditions +
                ", trailConditions=" + trailConditions +
                ", trailObstacles=" + trailObstacles +
                ", photo1=" + photo1 +
                ", photo2=" + photo2 +
                ", photo3=" + photo3 +
                ", photo4=" + photo4 +
                "]";
    }
}
