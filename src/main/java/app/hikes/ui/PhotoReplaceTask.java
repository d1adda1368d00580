/*
 * Finishes one photo replacement on the main thread. It first brings back the fragment's photo
 * list and attach item and hides progress. Then it either shows an error toast when no Photo was
 * built, or swaps the report's item at index for the new Photo. After a swap the adapter is
 * refreshed and the list scrolls to its last position.
 */
package app.hikes.ui;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.oblarel.R;
import org.oblarel.SubmitTripReportActivity;
import org.oblarel.WTAApplication;
import org.oblarel.data.Photo;

/**
 * Runs on the main thread: replaces the report's photo at the given index, or shows an error when
 * no photo was built.
 */
public final class PhotoReplaceTask implements Runnable {

    public final Photo photo;
    public final TripReportPhotoFragment owner;
    public final int index;

    public PhotoReplaceTask(TripReportPhotoFragment owner ,
                            Photo photo , int index) {
        this.owner = owner;
        this.photo = photo;
        this.index = index;
    }

    @Override
    public void run() {
        TripReportPhotoFragment fragment = owner;

        fragment.setProgressVisible(false);
        MenuItem menuItem = fragment.attachPictureItem;
        if (menuItem != null) {
            menuItem.setEnabled(true);
        }

        fragment.setPhotoListVisible(true);
        Photo photo = this.photo;
        if (photo == null) {
            Toast.makeText(WTAApplication.instance, R.string.submit_trip_report_error_attaching_photo, Toast.LENGTH_LONG).show();
            return;
        }

        List photosList = ((SubmitTripReportActivity) fragment.hostCallbacks).pendingReport.items;
        // Removing and then adding at the same index keeps the size and order: with items [a, b,
        // c] and index 1 the result is [a, new, c]. The index must be inside the list, or remove
        // throws IndexOutOfBoundsException.
        photosList.remove(this.index);
        photosList.add(this.index, photo);
        fragment.photoAdapter.notifyDataSetChanged();
        ((RecyclerView) fragment.binding.k).scrollToPosition(fragment.photoAdapter.getItemCount() - 1);
    }
}
