/*
 * Holds an itinerary's editable fields and moves them between Android components as a Parcel. A
 * Parcel carries no field names, so the Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Adding, removing or reordering a field in one method but not the
 * other shifts every later read. ItineraryCreator rebuilds instances through CREATOR.
 */
package org.oblarel.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public final class Itinerary implements Parcelable {
    /**
     * Android finds this public static CREATOR by reflection when it unparcels an Itinerary.
     */
    public static final Creator<Itinerary> CREATOR = new ItineraryCreator();
    public String name;
    public String description;
    public int days;
    public LabeledToken difficulty;
    public Date startDate;
    public String startDateText;
    public Date endDate;
    public String endDateText;
    public List<LabeledToken> hikes;
    public List<LabeledToken> itineraryCompanions;
    public List<LabeledToken> itineraryConditions;
    public List<LabeledToken> itineraryFeatures;
    public List<LabeledToken> itineraryRegions;
    public int nights;
    public RegionOption region;
    public LabeledToken status;
    public LabeledToken trailhead;

    public Itinerary() {
    }

    /**
     * Reads name, days, nights, description, region, trailhead, the two date texts, the two dates,
     * difficulty, the five lists and then status, mirroring writeToParcel.
     */
    public Itinerary(Parcel in) {
        this.name = in.readString();
        this.days = in.readInt();
        this.nights = in.readInt();
        this.description = in.readString();

        // The class loader lets readParcelable find RegionOption and LabeledToken when it rebuilds
        // them.
        this.region = (RegionOption) in.readParcelable(RegionOption.class.getClassLoader());
        this.trailhead = (LabeledToken) in.readParcelable(LabeledToken.class.getClassLoader());
        this.startDateText = in.readString();
        this.endDateText = in.readString();
        // Dates pass through Java serialization, and a null date that writeSerializable wrote
        // reads back as null.
        this.startDate = (Date) in.readSerializable();
        this.endDate = (Date) in.readSerializable();
        this.difficulty = (LabeledToken) in.readParcelable(LabeledToken.class.getClassLoader());

        // createTypedArrayList returns null where writeTypedList was given null, so a null list
        // survives the round trip as null.
        this.hikes = in.createTypedArrayList(LabeledToken.CREATOR);
        this.itineraryCompanions = in.createTypedArrayList(LabeledToken.CREATOR);
        this.itineraryConditions = in.createTypedArrayList(LabeledToken.CREATOR);
        this.itineraryFeatures = in.createTypedArrayList(LabeledToken.CREATOR);
        this.itineraryRegions = in.createTypedArrayList(LabeledToken.CREATOR);
        this.status = (LabeledToken) in.readParcelable(LabeledToken.class.getClassLoader());
    }

    /**
     * No file descriptors are parcelled, so the contents mask is 0.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.days);
        dest.writeInt(this.nights);
        dest.writeString(this.description);

        dest.writeParcelable(this.region, flags);
        dest.writeParcelable(this.trailhead, flags);
        dest.writeString(this.startDateText);
        dest.writeString(this.endDateText);
        dest.writeSerializable(this.startDate);
        dest.writeSerializable(this.endDate);
        dest.writeParcelable(this.difficulty, flags);

        dest.writeTypedList(this.hikes);
        dest.writeTypedList(this.itineraryCompanions);
        dest.writeTypedList(this.itineraryConditions);
        dest.writeTypedList(this.itineraryFeatures);
        dest.writeTypedList(this.itineraryRegions);
        dest.writeParcelable(this.status, flags);
    }
}
