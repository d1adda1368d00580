/*
 * Draws one vertical debug line per keyline on a RecyclerView that uses CarouselLayoutManager. The
 * lines are painted in onDraw, which runs before the child views are drawn, so they sit beneath
 * the items. Callers replace the public keylines list to change what is drawn, and the shared
 * Paint is reconfigured on every pass.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.oblarel.R;

/** Debug item decoration. Draws keylines on screen for debug purposes. */
public final class CarouselDebugDecoration extends RecyclerView.ItemDecoration {

    private static final int DEBUG_KEYLINE_DEFAULT_COLOR = 0xFFFF00FF;
    private static final int DEBUG_KEYLINE_MASK_COLOR = 0xFF0000FF;

    public final Paint paint = new Paint();

    /**
     * Starts empty and unmodifiable, so nothing is drawn until a new list is assigned; the field
     * is read again on every draw pass.
     */
    public List<Keyline> keylines = Collections.unmodifiableList(new ArrayList<>());

    public CarouselDebugDecoration() {
        paint.setStrokeWidth(5.0f);
        paint.setColor(DEBUG_KEYLINE_DEFAULT_COLOR);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // Replaces the constructor's 5-pixel stroke with a resource dimension on each pass, so the
        // width follows the current resources.
        paint.setStrokeWidth(parent.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
        for (Keyline keyline : keylines) {
            // The keylines carry no mask ratio or location, so the blend stays at the default
            // color and every line is drawn at x = 0.
            float maskedRatio = 0.0f;
            float inverseRatio = 1.0f - maskedRatio;
            // Each channel is a linear blend of the two colors. With maskedRatio 0 it returns the
            // default color's channel unchanged: alpha is 255 * 0 + 255 * 1 = 255.
            float alpha = Color.alpha(DEBUG_KEYLINE_MASK_COLOR) * maskedRatio
                    + Color.alpha(DEBUG_KEYLINE_DEFAULT_COLOR) * inverseRatio;
            float red = Color.red(DEBUG_KEYLINE_MASK_COLOR) * maskedRatio
                    + Color.red(DEBUG_KEYLINE_DEFAULT_COLOR) * inverseRatio;
            float green = Color.green(DEBUG_KEYLINE_MASK_COLOR) * maskedRatio
                    + Color.green(DEBUG_KEYLINE_DEFAULT_COLOR) * inverseRatio;
            float blue = Color.blue(DEBUG_KEYLINE_MASK_COLOR) * maskedRatio
                    + Color.blue(DEBUG_KEYLINE_DEFAULT_COLOR) * inverseRatio;
            paint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
            float left = 0.0f;
            // The cast throws ClassCastException unless the RecyclerView's layout manager is a
            // CarouselLayoutManager. The line starts just below the top padding.
            float top = ((CarouselLayoutManager) parent.getLayoutManager()).getPaddingTop();
            float right = 0.0f;
            RecyclerView.LayoutManager layoutManager = (CarouselLayoutManager) parent.getLayoutManager();
            // The line ends just above the bottom padding: a height of 800 with bottom padding 16
            // gives 784.
            float bottom = layoutManager.getHeight() - layoutManager.getPaddingBottom();
            c.drawLine(left, top, right, (float) bottom, paint);
        }
    }
}
