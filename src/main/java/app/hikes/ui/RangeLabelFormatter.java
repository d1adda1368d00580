package app.hikes.ui;

import com.google.android.material.slider.LabelFormatter;

import java.util.Locale;

/**
 * Slider label: the value in the given format, with a "+" at the slider's maximum.
 */
public final class RangeLabelFormatter implements LabelFormatter {
    public final float valueTo;
    public final String format;

    public RangeLabelFormatter(float valueTo, String format) {
        this.valueTo = valueTo;
        this.format = format;
    }

    @Override
    public String getFormattedValue(float value) {
        String text = String.format(Locale.getDefault(), format, value);
        return value >= valueTo ? text + "+" : text;
    }
}
