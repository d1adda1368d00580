package app.hikes.ui;

public final class DatePickerSelectionListener
    implements com.google.android.material.datepicker.x_2 {

  /**
   * The end picker uses 1 and the start picker uses 0.
   */
  public final int which;
  public final androidx.fragment.app.x_2 fragment;

  public DatePickerSelectionListener(int which, androidx.fragment.app.x_2 fragment) {
    this.which = which;
    this.fragment = fragment;
  }
}
