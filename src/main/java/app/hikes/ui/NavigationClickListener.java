/*
 * One listener serves both arrow buttons, told apart by comparing the clicked view with the
 * fragment's fields. Any other view does nothing.
 */
package app.hikes.ui;

import android.view.View;

/**
 * Moves an ImagePagerFragment's pager one page back or forward.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final ImagePagerFragment fragment;

    public NavigationClickListener(ImagePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No bounds check here; ImagePageChangeCallback hides each button at the pager's ends.
        int current = fragment.imagePager.getCurrentItem();
        if (v == fragment.previousButton) {
            fragment.imagePager.setCurrentItem(current - 1);
        } else if (v == fragment.nextButton) {
            fragment.imagePager.setCurrentItem(current + 1);
        }
    }
}
