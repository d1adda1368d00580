// A stand-in for the app's web service, for tests and local runs: the JSON shapes it reads and writes.
package webservice;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Wire classes named after the app's org.oblarel.data classes. Field names are the JSON keys the app
 * uses (its @SerializedName values), so few need an annotation. Gson leaves null fields out.
 */
final class Model {
    private Model() { }

    static final class Hike {
        String Uid, Title, Url, BodyText, Description, DrivingDirections, RequiredPass;
        float Rating;
        int VoteCount;
        List<String> Photos;
        Access Accessibility;
        Location Location;
        Stats Statistics;
        List<Link> Supplements;
        ReportStats TripReports;
    }

    static final class Access { String WheelchairAccessNotes; boolean WheelchairAccessible; }

    /** org.oblarel.data.Region. */
    static final class Location { double Latitude, Longitude; String Region, StaticMapboxURL; RegionTokens RegionTokens; }

    static final class RegionTokens { String superregion, subregion; }

    /** HikeStatistics. */
    static final class Stats {
        Float Mileage, HighPoint, ElevationGain;
        String MileageType, CalculatedDifficulty;
        float CalculatedDifficultyRating;
        List<String> Features, UserInfo, ToiletAccess;
    }

    /** ExternalLink. */
    static final class Link { String Title, Url, Description, ExternalID; }

    /** TripReportStats. */
    static final class ReportStats { int Count; TripReport2 MostRecent; }

    /** HikeSearchResult. */
    static final class SearchResult { String Uid, Title; float Rating; List<String> Photos; Location Location; Stats Statistics; }

    /** A trip report as the app reads it. */
    static final class TripReport2 {
        String Uid, Title, Author, AuthorPortraitUrl, BodyText, Created, Date, FullReportUrl, HikeType, BugStatus,
            RoadConditions, SnowConditions, TrailConditions;
        List<String> HikeIds, Photos, AdditionalUrls, TrailObstacles;
        List<Labeled> Companions, TrailHighlights;
    }

    /** TripReportRequest: a trip report as the app posts it (option tokens, photo ids). */
    static final class ReportRequest {
        List<String> HikeIds, Features, Companions, TrailObstacles;
        String Date, HikeType, BodyText, RoadConditions, Bugs, SnowConditions, TrailConditions, Photo1, Photo2, Photo3, Photo4;
    }

    /** TripReportSummary. */
    static final class Summary { String Uid, Title, Author, Date, Excerpt, AuthorPortraitUrl, PhotoUrl; }

    /** LabeledToken. */
    static final class Labeled {
        String label, token;

        Labeled(String label, String token) { this.label = label; this.token = token; }
    }

    static final class Region2 {
        String label;
        List<Labeled> subregions;

        Region2(String label, List<Labeled> subregions) { this.label = label; this.subregions = subregions; }
    }

    /** UserProfile (Register's body, and the stored user); UserSummary is the same without password. */
    static final class User {
        String user_id, screenname, password, first_name, last_name, postal_code, email, portrait_url;
        Boolean trailnews_signup, families_signup, trailaction_signup;
    }

    static final class Comment { String title, created, body, author_screenname, author_portrait, author_id; }

    /** TripReport: the commentary of a trip report. */
    static final class Commentary { List<Comment> comments; boolean i_upvoted; int upvotes, comment_count; String url; }

    /** Upvotable: POST Commentary's body. */
    static final class Upvote { String id, comment, title; boolean upvote; }

    /** TripReportEntry. */
    static final class Engagement {
        @SerializedName("hike-id") String hikeId;
        @SerializedName("most-recent-tripreport") Summary mostRecent;
        boolean completed;
    }

    /** UpdateList of HikeUpdate: POST HikeEngagement's body. */
    static final class UpdateList { List<Update> updates; }

    static final class Update { @SerializedName("hike-id") String hikeId; Boolean completed; String datetime; }

    /** HikeReference. */
    static final class HikeRef {
        @SerializedName("hike-id") String hikeId;

        HikeRef(String hikeId) { this.hikeId = hikeId; }
    }

    /** HikeArrayHolder of StatusResult: POST Backpack's body. */
    static final class BackpackChanges { List<BackpackChange> hikes; }

    static final class BackpackChange { String id, status; }

    /** HikeBundle (HikeDetails). */
    static final class Bundle {
        @SerializedName("hike-id") String hikeId;
        @SerializedName("hike-data") Hike hike;
        @SerializedName("engagement-data") Engagement engagement;
        @SerializedName("tripreport-data") List<TripReport2> reports;
    }

    /** HikeMessage. */
    static final class Alert { String message, category; }

    /** The data file, hikes.json. Its trip reports are requests that go through the same checks as posted ones. */
    static final class DataFile {
        Map<String, String> labels;
        List<Hike> hikes;
        Map<String, List<Alert>> alerts;
        List<User> users;
        List<SeedReport> tripReports;
        Map<String, List<String>> reportOptions;
        JsonObject mapSettings;
        String deleteAccountFormHtml;
    }

    static final class SeedReport { String author, created; ReportRequest report; List<SeedComment> comments; List<String> upvotes, additionalUrls; }

    static final class SeedComment { String author, body; }
}
