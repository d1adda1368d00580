/*
 * Holds typed references to the views of the hike details layout, each looked up once from the
 * root view in the constructor. Callers read the public fields directly instead of searching the
 * hierarchy again. A cached-results view is inflated from a stub on demand and kept for reuse.
 */
package app.hikes.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

import org.oblarel.R;

public final class HikeDetailsViews {
    public final ScrollView scrollView;
    /**
     * Several of these fields are plain View references, so only View members such as visibility
     * and listeners are available on them without a cast.
     */
    public final View progressContainer;
    public final View contentContainer;
    public final View errorContainer;
    public final Button bookmarkButton;
    public final View bookmarkProgressBar;
    public final View offlineInfoText;
    /**
     * Typed as MaterialButton, so the layout's btnMarkHiked must be one, or the constructor throws
     * ClassCastException.
     */
    public final MaterialButton markHikedButton;
    public final View markHikedProgressBar;
    public final TextView writeTripReportText;
    public final View linkWtaButton;
    public final View difficultyContainer;
    public final TextView difficultyLabel;
    public final TextView difficultyText;
    public final TextView mileageText;
    public final TextView elevationGainText;
    public final TextView maxElevationText;
    public final TextView noDescriptionText;
    public final TextView messageText;
    public final View accessibilityContainer;
    public final TextView accessibilityNotesText;
    public final View ratingContainer;
    /**
     * Typed as RatingBar, so a different widget under R.id.rating makes the constructor throw.
     */
    public final RatingBar ratingBar;
    public final TextView voteCountText;
    public final TextView trailPassText;
    public final View featuresContainer;
    /**
     * Typed as ChipGroup, so chips can be added to it without a cast.
     */
    public final ChipGroup featuresListContainer;
    public final View toiletAccessContainer;
    public final TextView toiletAccessText;
    public final TextView hikeRegionText;
    public final View noExactLocationText;
    public final View hikeMapContainer;
    public final ImageView hikeMapButton;
    public final View drivingDirectionsContainer;
    public final TextView drivingDirectionsText;
    public final View directionsButton;
    public final View weatherButton;
    public final View nearbyHikesButton;
    public final View hikeSupplementsContainer;
    /**
     * Typed as ViewGroup, so child views can be added to it directly; the same applies to
     * alertsContainer.
     */
    public final ViewGroup hikeSupplementsLayout;
    public final TextView tripReportsCountText;
    public final View mostRecentTripReportContainer;
    public final View mostRecentTripReportDivider;
    public final ImageView mostRecentTripReportAuthorImage;
    public final TextView mostRecentTripReportAuthorText;
    public final TextView mostRecentTripReportDateText;
    public final TextView mostRecentTripReportBodyText;
    public final View tripReportsButton;
    public final View submitTripReportButton;
    public final View alertsTitle;
    public final ViewGroup alertsContainer;
    /**
     * Not assigned in the constructor, so it is null unless set from outside this class.
     */
    public TextView statusText;
    /**
     * Null until showCachedResults first inflates the stub; after that it holds the inflated
     * layout.
     */
    public View cachedResultsView;
    /**
     * Kept so that showCachedResults can find the stub after construction.
     */
    public final View root;

    /**
     * Each lookup takes its type from the field it is assigned to. An id missing from the layout
     * leaves that field null, and a view of the wrong type throws ClassCastException here rather
     * than at first use.
     */
    public HikeDetailsViews(View root) {
        this.root = root;
        scrollView = root.findViewById(R.id.scrollView);
        progressContainer = root.findViewById(R.id.progress_container);
        contentContainer = root.findViewById(R.id.content_container);
        errorContainer = root.findViewById(R.id.error_container);
        bookmarkButton = root.findViewById(R.id.btnBookmark);
        bookmarkProgressBar = root.findViewById(R.id.progressBarBookmark);
        offlineInfoText = root.findViewById(R.id.txtOfflineInfo);
        markHikedButton = root.findViewById(R.id.btnMarkHiked);
        markHikedProgressBar = root.findViewById(R.id.progressBarMarkHiked);
        writeTripReportText = root.findViewById(R.id.txtWriteOrViewTripReport);
        linkWtaButton = root.findViewById(R.id.btnLinkWta);
        difficultyContainer = root.findViewById(R.id.difficulty_container);
        difficultyLabel = root.findViewById(R.id.txtDifficultyLabel);
        difficultyText = root.findViewById(R.id.txtDifficulty);
        mileageText = root.findViewById(R.id.txtMileage);
        elevationGainText = root.findViewById(R.id.txtElevationgain);
        maxElevationText = root.findViewById(R.id.txtMaxElevation);
        noDescriptionText = root.findViewById(R.id.txtNoDescription);
        messageText = root.findViewById(R.id.txtMessage);
        accessibilityContainer = root.findViewById(R.id.accessibilityContainer);
        accessibilityNotesText = root.findViewById(R.id.txtAccessibilityNotes);
        ratingContainer = root.findViewById(R.id.ratingContainer);
        ratingBar = root.findViewById(R.id.rating);
        voteCountText = root.findViewById(R.id.txtVoteCount);
        trailPassText = root.findViewById(R.id.txtTrailPass);
        featuresContainer = root.findViewById(R.id.featuresContainer);
        featuresListContainer = root.findViewById(R.id.featuresListContainer);
        toiletAccessContainer = root.findViewById(R.id.toiletAccessContainer);
        toiletAccessText = root.findViewById(R.id.txtToiletAccess);
        hikeRegionText = root.findViewById(R.id.txtHikeRegion);
        noExactLocationText = root.findViewById(R.id.txtNoExactLocation);
        hikeMapContainer = root.findViewById(R.id.containerHikeMap);
        hikeMapButton = root.findViewById(R.id.btnHikeMap);
        drivingDirectionsContainer = root.findViewById(R.id.drivingDirectionsContainer);
        drivingDirectionsText = root.findViewById(R.id.txtDrivingDirections);
        directionsButton = root.findViewById(R.id.btnDirections);
        weatherButton = root.findViewById(R.id.btnWeather);
        nearbyHikesButton = root.findViewById(R.id.btnNearbyHikes);
        hikeSupplementsContainer = root.findViewById(R.id.hikeSupplementsContainer);
        hikeSupplementsLayout = root.findViewById(R.id.hikeSupplementsLayout);
        tripReportsCountText = root.findViewById(R.id.tripReportsCount);
        mostRecentTripReportContainer = root.findViewById(R.id.mostRecentTripReportContainer);
        mostRecentTripReportDivider = root.findViewById(R.id.mostRecentTripReportDivider);
        mostRecentTripReportAuthorImage = root.findViewById(R.id.imgMostRecentTripReportAuthor);
        mostRecentTripReportAuthorText = root.findViewById(R.id.txtMostRecentTripReportAuthor);
        mostRecentTripReportDateText = root.findViewById(R.id.txtMostRecentTripReportDate);
        mostRecentTripReportBodyText = root.findViewById(R.id.txtMostRecentTripReportBody);
        tripReportsButton = root.findViewById(R.id.btnTripReports);
        submitTripReportButton = root.findViewById(R.id.btnSubmitTripReport);
        alertsTitle = root.findViewById(R.id.alertsTitle);
        alertsContainer = root.findViewById(R.id.alertsContainer);
    }

    /**
     * Inflates the cached-results stub on first use, otherwise makes it visible again.
     */
    public final void showCachedResults() {
        // A ViewStub can be inflated only once, after which it removes itself from the hierarchy.
        // That is why later calls must reuse the stored view and only make it visible instead of
        // looking up the stub again.
        if (cachedResultsView == null) cachedResultsView = ((ViewStub) root.findViewById(R.id.stubCachedResults)).inflate();
        else cachedResultsView.setVisibility(View.VISIBLE);
    }
}
