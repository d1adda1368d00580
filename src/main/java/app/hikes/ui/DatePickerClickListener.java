package app.hikes.ui;

import android.view.View;

import com.google.android.material.datepicker.a_2;
import com.google.android.material.datepicker.b_2;
import com.google.android.material.datepicker.f_2;
import com.google.android.material.datepicker.i0_2;
import com.google.android.material.datepicker.j_2;
import com.google.android.material.datepicker.k0_2;
import com.google.android.material.datepicker.k_2;
import com.google.android.material.datepicker.v_2;
import com.google.android.material.datepicker.w_2;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.common.DateFormatter;
import org.oblarel.R;

/**
 * type 0 opens the end-date picker and type 1 the start-date picker. Type 2 clears the start date,
 * and any other type clears the end date.
 */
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
        int AREAS = SearchFilterFragment.DEFAULT_FLAGS;
        v_2 builder =
            new v_2(new i0_2());
        builder.c = R.string.filter_date_picker_end_date_title;
        builder.e = searchFragment.endDate != null ? Long.valueOf(DateFormatter.toMillis(
            searchFragment.endDate)) : startDate;
        a_2 dayValidator = new a_2();
        b_2[] validators = new b_2[2];
        // With no start date the lower bound stays at Long.MIN_VALUE, so the end date is limited
        // only by today.
        long startDayMillis = Long.MIN_VALUE;
        if (searchFragment.startDate != null) {
          startDayMillis = DateFormatter.toMillis(searchFragment.startDate);
        }
        validators[0] = new k_2(startDayMillis);
        int LAST_DAY_OF_THE_YEAR = w_2.W0;
        long todayInMillis = k0_2.f().getTimeInMillis();
        validators[1] = new j_2(todayInMillis);
        List validatorList = Arrays.asList(validators);
        dayValidator.e = new f_2(validatorList,
            f_2.l);
        builder.b = dayValidator.a();
        builder.d = R.string.filter_date_picker_clear_button_label;
        w_2 datePicker = builder.a();
        DatePickerSelectionListener selectionListener =
            new DatePickerSelectionListener(1, searchFragment);
        datePicker.x0.add(selectionListener);
        // The type 3 listener clears the end date when it runs.
        DatePickerClickListener cancelListener =
            new DatePickerClickListener(searchFragment, 3);
        datePicker.y0.add(cancelListener);
        datePicker.q0(searchFragment.n(), "EndDatePicker");
        return;
      }
      case 1: {
        SearchFilterFragment frag = fragment;
        int AREAS = SearchFilterFragment.DEFAULT_FLAGS;
        v_2 builder =
            new v_2(new i0_2());
        builder.c = R.string.filter_date_picker_start_date_title;
        startDate = frag.startDate != null ? DateFormatter.toMillis(frag.startDate) : null;
        builder.e = startDate;
        a_2 dayValidator = new a_2();
        Date endDate = frag.endDate;
        long maxDate;
        // The start date may not be later than the end date, or today when there is no end date.
        if (endDate != null) {
          maxDate = DateFormatter.toMillis(endDate);
        } else {
          int FIRST_DAY_OF_THE_YEAR = w_2.W0;
          maxDate = k0_2.f().getTimeInMillis();
        }
        dayValidator.e = new j_2(maxDate);
        builder.b = dayValidator.a();
        builder.d = R.string.filter_date_picker_clear_button_label;
        w_2 datePicker = builder.a();
        DatePickerSelectionListener selectionListener =
            new DatePickerSelectionListener(0, frag);
        datePicker.x0.add(selectionListener);
        // The type 2 listener clears the start date when it runs.
        DatePickerClickListener cancelListener =
            new DatePickerClickListener(frag, 2);
        datePicker.y0.add(cancelListener);
        datePicker.q0(frag.n(), "StartDatePicker");
        return;
      }
      case 2:
        fragment.binding.startDateText.setText(R.string.filter_start_date);
        fragment.startDate = null;
        return;
      default:
        fragment.binding.endDateText.setText(R.string.filter_end_date);
        fragment.endDate = null;
    }
  }
}
