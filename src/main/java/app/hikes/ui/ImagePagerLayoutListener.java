/*
 * Defers slideshow setup until the content view has been laid out, so the pager can take its
 * measured height. On the first global layout the listener removes itself. It then builds the
 * pager from the IMAGE_URLS argument with fit-center scaling, one off-screen page and no click
 * listener. Finally it jumps once to CURRENT_POSITION if that argument is present.
 */
package app.hikes.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.util.ArrayList;

public final class ImagePagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ImageSlideShowFragment fragment;
    public final View view;

    public ImagePagerLayoutListener(ImageSlideShowFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        View v = view;
        // Removed right away so later layout passes do not rebuild the pager.
        v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ImageSlideShowFragment fragment = this.fragment;
        Bundle args = fragment.getArguments();
        ArrayList<String> images = args != null ? args.getStringArrayList("IMAGE_URLS") : null;
        fragment.setupPager(images, null, ImageView.ScaleType.FIT_CENTER, v.getHeight(), 1, null);
        args = fragment.getArguments();
        if (args != null && args.containsKey("CURRENT_POSITION")) {
            int index = args.getInt("CURRENT_POSITION");
            // false skips the scroll animation; the key is then removed, so the jump happens only
            // once for these arguments.
            fragment.imagePager.setCurrentItem(index, false);
            args = fragment.getArguments();
            args.remove("CURRENT_POSITION");
        }
    }

}
