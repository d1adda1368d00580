/*
 * Shows a full-screen image slideshow on top of ImagePagerFragment. It inflates its own layout and
 * lets the base class find the pager and buttons. It then gives the content view to an
 * ImagePagerLayoutListener, which calls setupPager once the content's height is known.
 */
package app.hikes.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import org.oblarel.R;

public class ImageSlideShowFragment extends ImagePagerFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.images_slide_show_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Must come first so imagePager and the buttons are set before the layout listener uses
        // them.
        super.onViewCreated(view, savedInstanceState);
        View content = view.findViewById(R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener listener = new ImagePagerLayoutListener(this, content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
}
