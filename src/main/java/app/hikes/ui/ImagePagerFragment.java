/*
 * Hosts a horizontal image pager with previous and next buttons. onViewCreated finds the pager and
 * buttons, and setupPager must run before they are used. setupPager sizes the pager to the display
 * width, attaches an ImageSlideShowAdapter with the click listener, and registers the page
 * callback and navigation listener held in fields. showImages is a preset for an inline gallery,
 * and onDestroyView unregisters the callback and drops the view references.
 */
package app.hikes.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import org.oblarel.R;
import org.oblarel.data.ImageSize;

import app.util.StringUtils;

public class ImagePagerFragment extends DeletionFragmentBase {

    /**
     * One instance per fragment, so the exact object registered in setupPager can be unregistered
     * in onDestroyView.
     */
    public final ImagePageChangeCallback pageChangeCallback = new ImagePageChangeCallback(this);
    public final NavigationClickListener navigationClickListener = new NavigationClickListener(this);
    /**
     * Not cleared in onDestroyView, so onPause can still refresh it.
     */
    public ImageSlideShowAdapter slideShowAdapter;
    public ViewPager2 imagePager;
    public View previousButton, nextButton;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        imagePager = v.findViewById(R.id.imagePager);
        previousButton = v.findViewById(R.id.previousPage);
        nextButton = v.findViewById(R.id.nextPage);
    }

    public final void setupPager(List<String> images, ImageSize size, ImageView.ScaleType scaleType, int height,
                              int limit, ImageClickListener clickListener) {
        Activity activity = getActivity();
        DisplayMetrics metrics = new DisplayMetrics();
        // Width comes from the display metrics rather than the parent layout, so each page is as
        // wide as the display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        slideShowAdapter = new ImageSlideShowAdapter(getActivity(), images, scaleType, width, height, size);
        slideShowAdapter.clickListener = clickListener;
        imagePager.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        imagePager.setAdapter(slideShowAdapter);
        imagePager.setOffscreenPageLimit(limit);
        imagePager.registerOnPageChangeCallback(pageChangeCallback);
        previousButton.setOnClickListener(navigationClickListener);
        nextButton.setOnClickListener(navigationClickListener);
        // Arrow visibility reflects the position at setup: at item 0 of 3 images, previous is gone
        // and next is visible; with one image both are gone.
        StringUtils.setVisibleOrGone(previousButton, imagePager.getCurrentItem() > 0);
        // An empty list gives a last index of -1, so next is gone too.
        StringUtils.setVisibleOrGone(nextButton, imagePager.getCurrentItem() < imagePager.getAdapter().getItemCount() - 1);
    }

    public final void showImages(List<String> images, ImageClickListener clickListener) {
        ImageSize size = ImageSize.Pixel768;
        Activity activity = getActivity();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The inline gallery is 40% of the display height (an 2000-pixel-high display gives 800),
        // with 768-pixel images, center crop and two off-screen pages kept on each side.
        int height = (int) (metrics.heightPixels / 2.5);
        setupPager(images, size, ImageView.ScaleType.CENTER_CROP, height, 2, clickListener);
    }

    @Override
    public void onDestroyView() {
        // Relies on onViewCreated having set imagePager, since the field is dereferenced before it
        // is cleared.
        imagePager.unregisterOnPageChangeCallback(pageChangeCallback);
        previousButton = nextButton = null;
        imagePager = null;
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Rebinds every page when the fragment pauses; a null adapter means setupPager never ran.
        if (slideShowAdapter != null) slideShowAdapter.notifyDataSetChanged();
    }

}
