// Stand-in for material's package-private datepicker DateFormatTextWatcher: only the fields read.
package com.google.android.material.datepicker;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;

public class DateTextWatcher {
    public TextInputLayout textInputLayout;
    public TextInputLayout inputLayout;
    public DateFormat dateFormat;
    public Selector selector;
    public Listener listener;

    public static class Selector {
        public CharSequence error;
    }

    public interface Listener {
        void onInvalidDate();
    }
}
