package org.oblarel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.hikes.ui.ImageSlideShowFragment;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to show images in a slideshow layout.
 */
public class ImageSlideShowActivity extends BaseActivity {
    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *     previously being shut down then this Bundle contains the data
     *     it most recently supplied in onSaveInstanceState(Bundle).
     *     <b><i>Note: Otherwise it is null.</i></b>
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            // Null when there is no intent or the intent has no IMAGE_URLS extra; the fragment
            // then receives null.
            ArrayList<String> imageUrls = getIntent() != null
                    ? getIntent().getStringArrayListExtra("IMAGE_URLS")
                    : null;
            // Defaults to the first image, index 0.
            int position = getIntent() != null
                    ? getIntent().getIntExtra("CURRENT_POSITION", 0)
                    : 0;
            Fragment fragment = new ImageSlideShowFragment();
            Bundle arguments = new Bundle();
            arguments.putStringArrayList("IMAGE_URLS", imageUrls);
            arguments.putInt("CURRENT_POSITION", position);
            fragment.setArguments(arguments);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
        }
    }

    /**
     * Creates an intent out of the given images.
     *
     * @param imageUrls list of images to cycle through
     * @param context context the intent is created from
     * @param currentPosition position of the image shown first
     * @return intent that starts this activity
     */
    public static Intent createImageSlideShowIntent(List<String> imageUrls, Context context,
                                                    int currentPosition) {
        Intent intent = new Intent(context, ImageSlideShowActivity.class);
        // A null list leaves the extra unset, which onCreate reads back as null.
        if (imageUrls != null) {
            // Any other List is copied into an ArrayList; an ArrayList is passed as it is.
            intent.putExtra("IMAGE_URLS", imageUrls instanceof ArrayList
                                                      ? (ArrayList) imageUrls
                                                      : new ArrayList<>(imageUrls));
        }
        intent.putExtra("CURRENT_POSITION", currentPosition);
        return intent;
    }
}
