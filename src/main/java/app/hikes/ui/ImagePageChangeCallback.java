package app.hikes.ui;

import androidx.viewpager2.widget.ViewPager2;

import app.util.StringUtils;

/**
 * Shows the previous and next buttons of an ImagePagerFragment only where there is a page to go
 * to.
 */
public final class ImagePageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final ImagePagerFragment fragment;

    public ImagePageChangeCallback(ImagePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        StringUtils.setVisibleOrGone(fragment.previousButton, position > 0);
        StringUtils.setVisibleOrGone(fragment.nextButton,
                position < fragment.imagePager.getAdapter().getItemCount() - 1);
    }
}
