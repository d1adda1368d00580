/*
 * Holds the views of one of two trip report screens in a single set of fields: mode 1 binds the
 * search form and any other mode binds the report entry form. Each field name joins its role in
 * the entry form with its role in the search form, so which widget a field holds depends on the
 * mode. The casts on findViewById check each widget's type when the object is built.
 */
package app.hikes.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;

import org.oblarel.R;

public final class TripReportViews {

    public final View container;
    public final View progressBar;
    /**
     * ChipGroup of selected hikes in the entry form, author EditText in the search form.
     */
    public final View selectedHikesOrAuthor;
    /**
     * Autocomplete hike title in the entry form, end date text in the search form.
     */
    public final TextView hikeTitleOrEndDate;
    public final TextView hikeDateOrStartDate;
    /**
     * Holds the hike type spinner in the entry form but the region spinner in the search form.
     */
    public final Spinner hikeTypeSpinner;
    public final View highlightsOrTrailHighlights;
    public final View companionsOrTrailConditions;
    /**
     * Road conditions spinner in the entry form, subregion spinner in the search form.
     */
    public final Spinner roadConditionsOrSubregion;
    public final Spinner bugsOrMonthHiked;
    /**
     * A Spinner in the entry form but a TextView in the search form, which is why the field is
     * typed as View.
     */
    public final View snowConditionsOrHikeType;
    public final View trailConditionsOrReportFeatures;
    /**
     * Obstacles parent container in the entry form, hike name SearchView in the search form.
     */
    public final View obstaclesParentOrHikeName;
    public final View obstaclesListOrRoadConditions;
    /**
     * Next button in the entry form, keyword EditText in the search form.
     */
    public final View nextButtonOrKeyword;

    // mode 1 binds the trip report search form, any other mode the trip report form
    public TripReportViews(View root, int mode) {
        // Each branch must assign every final field, so a new field has to be set in both;
        // progressBar uses the same id in each.
        if (mode != 1) {
            progressBar = root.findViewById(R.id.containerProgressBar);
            container = root.findViewById(R.id.containerTripReport);
            selectedHikesOrAuthor = (ChipGroup) root.findViewById(R.id.chipsSelectedHikes);
            hikeTitleOrEndDate = (AutoCompleteTextView) root.findViewById(R.id.txtHikeTitle);
            hikeDateOrStartDate = (TextView) root.findViewById(R.id.txtDateOfHike);
            hikeTypeSpinner = (Spinner) root.findViewById(R.id.spinnerHikeType);
            highlightsOrTrailHighlights = (ViewGroup) root.findViewById(R.id.highlightsListContainer);
            companionsOrTrailConditions = (ViewGroup) root.findViewById(R.id.companionsListContainer);
            roadConditionsOrSubregion = (Spinner) root.findViewById(R.id.spinnerRoadConditions);
            bugsOrMonthHiked = (Spinner) root.findViewById(R.id.spinnerBugs);
            snowConditionsOrHikeType = (Spinner) root.findViewById(R.id.spinnerSnowConditions);
            trailConditionsOrReportFeatures = (Spinner) root.findViewById(R.id.spinnerTrailConditions);
            obstaclesParentOrHikeName = root.findViewById(R.id.trailObstaclesParentContainer);
            obstaclesListOrRoadConditions = (ViewGroup) root.findViewById(R.id.trailObstaclesListContainer);
            nextButtonOrKeyword = root.findViewById(R.id.btnNext);
        } else {
            progressBar = root.findViewById(R.id.containerProgressBar);
            container = root.findViewById(R.id.containerSearchForm);
            obstaclesParentOrHikeName = (SearchView) root.findViewById(R.id.searchHikeName);
            hikeTypeSpinner = (Spinner) root.findViewById(R.id.spinnerRegion);
            roadConditionsOrSubregion = (Spinner) root.findViewById(R.id.spinnerSubregion);
            nextButtonOrKeyword = (EditText) root.findViewById(R.id.editKeyword);
            selectedHikesOrAuthor = (EditText) root.findViewById(R.id.editReportAuthor);
            hikeDateOrStartDate = (TextView) root.findViewById(R.id.txtStartDate);
            hikeTitleOrEndDate = (TextView) root.findViewById(R.id.txtEndDate);
            bugsOrMonthHiked = (Spinner) root.findViewById(R.id.spinnerMonthHiked);
            snowConditionsOrHikeType = (TextView) root.findViewById(R.id.txtHikeType);
            trailConditionsOrReportFeatures = (TextView) root.findViewById(R.id.txtReportFeatures);
            highlightsOrTrailHighlights = (TextView) root.findViewById(R.id.txtTrailHighlights);
            companionsOrTrailConditions = (TextView) root.findViewById(R.id.txtTrailConditions);
            obstaclesListOrRoadConditions = (TextView) root.findViewById(R.id.txtRoadConditions);
        }
    }
}
