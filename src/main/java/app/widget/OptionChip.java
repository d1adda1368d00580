package app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.chip.Chip;

/**
 * A checkable chip for one option of a trip report.
 */
public class OptionChip extends Chip {
    public OptionChip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCheckable(true);
    }
}
