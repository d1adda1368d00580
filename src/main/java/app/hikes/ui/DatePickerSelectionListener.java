/*
 * Takes the day confirmed in a MaterialDatePicker and stores it, along with its formatted label,
 * in the fragment chosen by which. The fragment must be of the type its case expects, or the cast
 * throws ClassCastException.
 */
package app.hikes.ui;

import androidx.fragment.app.Fragment;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import util.DateFormatter;

public final class DatePickerSelectionListener
    implements MaterialPickerOnPositiveButtonClickListener<Long> {

  public final int which;
  public final Fragment fragment;

  public DatePickerSelectionListener(int which, Fragment fragment) {
    this.which = which;
    this.fragment = fragment;
  }

  /**
   * 0 and 1 set the start or end date of a SearchFilterFragment; 2 sets the date of the hike in a
   * SubmitTripReportStepOneFragment, whose picker works on UTC days.
   */
  @Override
  public void onPositiveButtonClick(Long selection) {
    switch (which) {
      case 0: {
        SearchFilterFragment searchFragment = (SearchFilterFragment) fragment;
        // Cases 0 and 1 keep the picker's milliseconds as they are; only case 2 converts them to a
        // local day.
        searchFragment.startDate = new Date(selection);
        searchFragment.viewHolder.hikeDateOrStartDate.setText(DateFormatter.format(searchFragment.startDate));
        return;
      }
      case 1: {
        SearchFilterFragment searchFragment = (SearchFilterFragment) fragment;
        searchFragment.endDate = new Date(selection);
        searchFragment.viewHolder.hikeTitleOrEndDate.setText(DateFormatter.format(searchFragment.endDate));
        return;
      }
      default: {
        SubmitTripReportStepOneFragment stepOne = (SubmitTripReportStepOneFragment) fragment;
        // The picker reports midnight UTC of the chosen day, so year, month and day are read in
        // UTC and rebuilt in the default zone to keep the same calendar day. In UTC-5, for
        // example, midnight UTC on the 10th is still the 9th locally and would be stored as the
        // 9th without this step.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(selection);
        Calendar local = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is local midnight of that day.
        local.clear();
        local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        stepOne.viewModel.date = local.getTime();
        stepOne.views.hikeDateOrStartDate.setText(DateFormatter.format(stepOne.viewModel.date));
      }
    }
  }
}
