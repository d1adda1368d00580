/*
 * One click listener serving four actions on a SearchFilterFragment, chosen by type: 0 opens the
 * end-date picker, 1 opens the start-date picker, 2 clears the start date, and any other value
 * clears the end date. Each picker sends its confirm button to a DatePickerSelectionListener and
 * its clear button to a new instance of this class with type 3 or 2, so clearing reuses this
 * switch. The pickers are bounded by the other chosen date and by today.
 */
package app.hikes.ui;

import android.view.View;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import util.DateFormatter;
import org.oblarel.R;

public final class DatePickerClickListener implements View.OnClickListener {
  public final int type;
  public final SearchFilterFragment fragment;

  public DatePickerClickListener(SearchFilterFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  public void onClick(View view) {
    int triggerId = this.type;
    SearchFilterFragment fragment = this.fragment;
    Long startDate = null;
    switch (triggerId) {
      case 0: {
        SearchFilterFragment searchFragment = fragment;
        MaterialDatePicker.Builder<Long> builder =
            MaterialDatePicker.Builder.datePicker();
        builder.setTitleText(R.string.filter_date_picker_end_date_title);
        // With no end date set, the selection is startDate, which is still null at this point, so
        // the picker opens with no day chosen.
        builder.setSelection(searchFragment.endDate != null ? Long.valueOf(DateFormatter.toMillis(
            searchFragment.endDate)) : startDate);
        CalendarConstraints.Builder dayValidator = new CalendarConstraints.Builder();
        CalendarConstraints.DateValidator[] validators = new CalendarConstraints.DateValidator[2];
        // Long.MIN_VALUE lets the forward bound accept every date when no start date is set.
        long startDayMillis = Long.MIN_VALUE;
        if (searchFragment.startDate != null) {
          startDayMillis = DateFormatter.toMillis(searchFragment.startDate);
        }
        validators[0] = DateValidatorPointForward.from(startDayMillis);
        long todayInMillis = MaterialDatePicker.todayInUtcMilliseconds();
        validators[1] = DateValidatorPointBackward.before(todayInMillis);
        List validatorList = Arrays.asList(validators);
        // allOf accepts a day only if both validators accept it. For example, a start on the 10th
        // with today the 20th allows the 10th through the 20th.
        dayValidator.setValidator(CompositeDateValidator.allOf(validatorList));
        builder.setCalendarConstraints(dayValidator.build());
        // The negative button clears the field instead of just closing; its listener is type 3,
        // handled by the default branch.
        builder.setNegativeButtonText(R.string.filter_date_picker_clear_button_label);
        MaterialDatePicker<Long> datePicker = builder.build();
        DatePickerSelectionListener selectionListener =
            new DatePickerSelectionListener(1, searchFragment);
        datePicker.addOnPositiveButtonClickListener(selectionListener);
        DatePickerClickListener cancelListener =
            new DatePickerClickListener(searchFragment, 3);
        datePicker.addOnNegativeButtonClickListener(cancelListener);
        datePicker.show(searchFragment.getParentFragmentManager(), "EndDatePicker");
        return;
      }
      case 1: {
        SearchFilterFragment frag = fragment;
        MaterialDatePicker.Builder<Long> builder =
            MaterialDatePicker.Builder.datePicker();
        builder.setTitleText(R.string.filter_date_picker_start_date_title);
        // Unlike case 0, no lower bound is set here: any day up to the end date, or up to today,
        // is allowed.
        startDate = frag.startDate != null ? DateFormatter.toMillis(frag.startDate) : null;
        builder.setSelection(startDate);
        CalendarConstraints.Builder dayValidator = new CalendarConstraints.Builder();
        Date endDate = frag.endDate;
        long maxDate;
        if (endDate != null) {
          maxDate = DateFormatter.toMillis(endDate);
        } else {
          maxDate = MaterialDatePicker.todayInUtcMilliseconds();
        }
        dayValidator.setValidator(DateValidatorPointBackward.before(maxDate));
        builder.setCalendarConstraints(dayValidator.build());
        builder.setNegativeButtonText(R.string.filter_date_picker_clear_button_label);
        MaterialDatePicker<Long> datePicker = builder.build();
        DatePickerSelectionListener selectionListener =
            new DatePickerSelectionListener(0, frag);
        datePicker.addOnPositiveButtonClickListener(selectionListener);
        DatePickerClickListener cancelListener =
            new DatePickerClickListener(frag, 2);
        datePicker.addOnNegativeButtonClickListener(cancelListener);
        datePicker.show(frag.getParentFragmentManager(), "StartDatePicker");
        return;
      }
      case 2:
        // The label goes back to its placeholder text as the field is cleared, so the view and the
        // state agree.
        fragment.viewHolder.hikeDateOrStartDate.setText(R.string.filter_start_date);
        fragment.startDate = null;
        return;
      // Any type other than 0, 1 or 2 lands here; the end picker uses 3.
      default:
        fragment.viewHolder.hikeTitleOrEndDate.setText(R.string.filter_end_date);
        fragment.endDate = null;
    }
  }
}
