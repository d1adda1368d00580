/*
 * First step of the trip report form. The view starts with a progress bar shown and the form
 * hidden, and it observes the autocomplete options request. Selections (hikes, date, spinner
 * tokens, chip lists) live in a fragment-scoped TripViewModel. Clicking the date view opens a date
 * picker. Clicking the next view checks the hikes and five spinner values, copies everything into
 * the host activity's pending report, and replaces this step with TripReportPhotoFragment on the
 * back stack.
 */
package app.hikes.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

import app.backpack.sync.HikeUtils;
import app.collections.ArrayUtils;
import app.util.StringUtils;
import app.hikes.HikeAutoCompleteAdapter;
import app.report.OfflineDataManager;
import util.DateFormatter;
import app.viewmodel.TripViewModel;
import app.widget.OptionChip;
import org.oblarel.R;
import org.oblarel.SubmitTripReportActivity;
import org.oblarel.data.HikeSummary;
import org.oblarel.data.LabeledToken;
import org.oblarel.data.TripReportRequest;

public class SubmitTripReportStepOneFragment extends Fragment implements View.OnClickListener {
    public static final HashSet<String> CONDITION_TAGS = new HashSet<>();

    static {
        CONDITION_TAGS.add("");
        CONDITION_TAGS.add("trail-in-good-condition");
        CONDITION_TAGS.add("minor-obstacles-posing-few-problems");
    }

    /**
     * Set in onAttach and cleared in onDetach. onClick also casts it to SubmitTripReportActivity,
     * so the host must be that activity, not just any ReportDataProvider, or a ClassCastException
     * is thrown.
     */
    public ReportDataProvider listener;
    /**
     * Scoped to this fragment, so selections survive configuration changes and a return from step
     * two, but not removal of the fragment.
     */
    public TripViewModel viewModel;
    public TripReportViews views;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        HikeUtils.requireImplementation(ReportDataProvider.class, context);
        listener = (ReportDataProvider) context;
    }

    @Override
    public final void onDestroyView() {
        views = null;
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.submit_trip_report_step_one_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Rebuilt on each view creation and nulled in onDestroyView.
        views = new TripReportViews(view, 0);
        views.progressBar.setVisibility(View.VISIBLE);
        views.container.setVisibility(View.GONE);

        views.hikeDateOrStartDate.setOnClickListener(this);
        views.nextButtonOrKeyword.setOnClickListener(this);

        viewModel = new ViewModelProvider(this).get(TripViewModel.class);
        // Observed with the view lifecycle, so a new observer is attached each time the view is
        // recreated.
        OfflineDataManager.getInstance().refresh(OfflineDataManager.autocompleteOptionsRequest).observe(getViewLifecycleOwner(), new SearchResultsObserver(this, 0));
    }

    /**
     * Moves {@code hike} from the adapter into the selection and shows it as a removable chip.
     */
    public final void addSelectedChip(HikeSummary hike, ArrayAdapter adapter) {
        // The hike leaves the adapter so it cannot be picked twice. ChipCloseListener receives the
        // hike, the chip and the adapter it was removed from.
        viewModel.hikes.add(hike);
        adapter.remove(hike);

        Chip chip = new Chip(getContext(), null);
        chip.setText(hike.getKey());
        ((ChipGroup) views.selectedHikesOrAuthor).addView(chip);
        chip.setCloseIconVisible(true);
        chip.setOnCloseIconClickListener(new ChipCloseListener(this, hike, chip, adapter));
    }

    /**
     * Fills {@code container} with one checkable chip per option, bound to {@code selections}.
     */
    public final void populateOptionChips(ViewGroup container, LabeledToken[] options, ArrayList<LabeledToken> selections) {
        // Cleared first so that repeated calls do not stack duplicate chips.
        container.removeAllViews();
        for (LabeledToken option : options) {
            OptionChip chip = new OptionChip(getContext(), null);
            chip.setText(option.getKey());
            // The checked state is set before the listener is attached, so restoring a saved
            // selection does not fire CheckedSelectionListener. Membership uses
            // LabeledToken.equals.
            chip.setChecked(selections.contains(option));
            // The listener receives the same selections list instance that was passed in.
            chip.setOnCheckedChangeListener(new CheckedSelectionListener(selections, option));
            container.addView(chip);
        }
    }

    /**
     * Replaces the selected hikes with {@code hikes}.
     */
    public final void replaceSelectedChips(List<HikeSummary> hikes, HikeAutoCompleteAdapter adapter) {
        // The selected hikes are cleared before re-adding, so they end up in the same order as hikes.
        viewModel.hikes.clear();
        for (HikeSummary hike : hikes) {
            // Each hike goes through addSelectedChip, so it is also removed from the adapter and
            // given a new chip.
            addSelectedChip(hike, adapter);
        }
    }

    public static boolean isMissing(LabeledToken token) {
        // The spinners' "no selection" entry has an empty token, so picking it counts as missing,
        // just like null.
        return token == null || StringUtils.isEmpty(token.getToken());
    }

    /**
     * Binds {@code options} to {@code spinner}, preceded by a "no selection" entry.
     */
    public final void setupSpinner(Spinner spinner, LabeledToken[] options, LabeledToken initialSelection, Consumer<LabeledToken> callback) {
        ArrayList<LabeledToken> values = new ArrayList<>();
        // Position 0 is the placeholder, so options[i] sits at position i + 1; for example,
        // options[1] is at position 2.
        values.add(new LabeledToken(this.getString(R.string.trip_option_no_selection), ""));
        values.addAll(ArrayUtils.asList(options));

        ArrayAdapter<LabeledToken> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Found by equals. A selection not among the options gives an indexOf of -1.
        if (initialSelection != null)
            spinner.setSelection(values.indexOf(initialSelection));

        // TokenSpinnerListener gets the full list, placeholder included, so spinner positions
        // index it directly.
        spinner.setOnItemSelectedListener(new TokenSpinnerListener(callback, values));
    }

    @Override
    public final void onClick(View view) {
        if (view == views.hikeDateOrStartDate) {
            Date tripDate = viewModel.date;
            MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
            // The picker opens on the stored trip date converted to UTC millis, or on today when
            // no date is set.
            builder.setSelection(tripDate != null ? DateFormatter.toUtcMillis(tripDate) : MaterialDatePicker.todayInUtcMilliseconds());

            // Only today or earlier can be picked.
            CalendarConstraints.Builder constraints = new CalendarConstraints.Builder();
            long today = MaterialDatePicker.todayInUtcMilliseconds();
            constraints.setValidator(DateValidatorPointBackward.before(today));
            builder.setCalendarConstraints(constraints.build());

            MaterialDatePicker<Long> picker = builder.build();
            // The chosen date is handled by DatePickerSelectionListener.
            picker.addOnPositiveButtonClickListener(new DatePickerSelectionListener(2, this));
            picker.show(getParentFragmentManager(), "DatePicker");
        } else if (view == views.nextButtonOrKeyword) {
            // Every check runs even after one fails, so all missing fields are flagged at once.
            // The checks cover the hike list, the hike type and the four condition spinners.
            boolean valid = true;

            if (viewModel.hikes.isEmpty()) {
                valid = false;
                AutoCompleteTextView searchView = (AutoCompleteTextView) views.hikeTitleOrEndDate;
                searchView.setError(getString(R.string.input_missing_error_text));
                searchView.requestFocus();
            }

            if (isMissing(viewModel.hikeType)) {
                valid = false;
                HikeUtils.showSpinnerError(views.hikeTypeSpinner, getString(R.string.input_missing_error_text));
            }

            if (isMissing(viewModel.roadConditions)) {
                valid = false;
                HikeUtils.showSpinnerError(views.roadConditionsOrSubregion, getString(R.string.input_missing_error_text));
            }

            if (isMissing(viewModel.bugs)) {
                valid = false;
                HikeUtils.showSpinnerError(views.bugsOrMonthHiked, getString(R.string.input_missing_error_text));
            }

            if (isMissing(viewModel.snowConditions)) {
                valid = false;
                HikeUtils.showSpinnerError((Spinner) views.snowConditionsOrHikeType, getString(R.string.input_missing_error_text));
            }

            if (isMissing(viewModel.trailConditions)) {
                valid = false;
                HikeUtils.showSpinnerError((Spinner) views.trailConditionsOrReportFeatures, getString(R.string.input_missing_error_text));
            }

            if (valid) {
                ArrayList hikes = viewModel.hikes;
                Date date = viewModel.date;
                String hikeType = viewModel.hikeType.getToken();
                List features = ArrayUtils.toList(viewModel.features);
                List companions = ArrayUtils.toList(viewModel.companions);
                String roadConditions = viewModel.roadConditions.getToken();
                String bugs = viewModel.bugs.getToken();
                String snowConditions = viewModel.snowConditions.getToken();
                String trailConditions = viewModel.trailConditions.getToken();
                List obstacles = ArrayUtils.toList(viewModel.trailObstacles);

                SubmitTripReportActivity activity = (SubmitTripReportActivity) listener;
                // The values are written into the activity's pending report, so they outlive this
                // fragment.
                TripReportRequest report = activity.pendingReport.info;
                report.setHikeIds(ArrayUtils.toList(hikes));
                report.setDate(DateFormatter.format(date));
                report.setHikeType(hikeType);
                report.setFeatures(features);
                report.setCompanions(companions);
                report.setBugs(bugs);
                report.setRoadConditions(roadConditions);
                report.setSnowConditions(snowConditions);
                report.setTrailConditions(trailConditions);
                report.setTrailObstacles(obstacles);

                // The selected hikes go to step two as a parcelable array under "hike".
                HikeSummary[] selectedHikes = (HikeSummary[]) hikes.toArray(new HikeSummary[0]);
                Fragment stepTwo = new TripReportPhotoFragment();
                Bundle arguments = new Bundle();
                arguments.putParcelableArray("hike", selectedHikes);
                stepTwo.setArguments(arguments);

                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content, stepTwo);
                // Because this step is on the back stack, Back returns to it with the view model
                // and its selections intact.
                transaction.addToBackStack("stepTwo");
                transaction.commit();
            }
        }
    }
}
