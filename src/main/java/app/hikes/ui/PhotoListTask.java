/*
 * One class handles both halves of attaching picked photos, chosen by kind. Kind 0, for each URI,
 * saves a temporary copy at zero rotation and wraps it in a Photo. It then posts a kind 1 task
 * carrying the built list to the main-thread handler. Kind 1 restores the fragment's controls. It
 * then appends the photos to the pending report, refreshes the adapter, scrolls to the last item
 * and logs the selection. An empty list only produces an error toast.
 */
package app.hikes.ui;

import android.net.Uri;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.oblarel.R;
import org.oblarel.SubmitTripReportActivity;
import org.oblarel.WTAApplication;
import org.oblarel.data.Photo;
import org.oblarel.intentservice.UploadTripReportService;

import executors.AppExecutors;

/**
 * Kind 0 builds Photo objects for a list of picked images off the main thread and posts kind 1,
 * which adds them to the report on the main thread.
 */
public final class PhotoListTask implements Runnable {

    public final int kind;
    public final List photos;
    public final TripReportPhotoFragment owner;

    public PhotoListTask(TripReportPhotoFragment owner, List photos, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.photos = photos;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                TripReportPhotoFragment fragment = owner;

                List uris = this.photos;
                // The list is sized to the input; an empty input list gives an empty result, which
                // kind 1 reports as an error.
                ArrayList<Photo> builtPhotos = new ArrayList<>(uris.size());

                Photo photo;

                for (Uri uri : (List<Uri>) uris) {
                    // Newly picked photos are saved with rotation 0.0f, while PhotoRotateTask passes
                    // its own rotation.
                    String savedPath = UploadTripReportService.savePhotoToTemp(uri, 0.0f);
                    photo = new Photo(uri, savedPath, 0.0f);
                    builtPhotos.add(photo);
                }

                // Views may only be changed on the main thread, so the result is posted there
                // rather than applied here.
                Handler handler = (Handler) AppExecutors.getInstance().mainThread;
                PhotoListTask attachTask = new PhotoListTask(fragment, builtPhotos, 1);
                handler.post(attachTask);
                return;
            }
            default: {
                TripReportPhotoFragment fragment = this.owner;

                // Progress is hidden and the attach item re-enabled before the empty check, so the
                // controls come back on failure too.
                fragment.setProgressVisible(false);
                MenuItem menuItem = fragment.attachPictureItem;
                if (menuItem != null) {
                    menuItem.setEnabled(true);
                }

                fragment.setPhotoListVisible(true);
                if (photos == null || photos.isEmpty()) {
                    Toast.makeText(WTAApplication.instance, R.string.submit_trip_report_error_attaching_photo, Toast.LENGTH_LONG).show();
                    return;
                }
                ((SubmitTripReportActivity) fragment.hostCallbacks).pendingReport.items.addAll(this.photos);
                fragment.photoAdapter.notifyDataSetChanged();
                ((RecyclerView) fragment.binding.k).scrollToPosition(fragment.photoAdapter.getItemCount() - 1);
                TripReportPhotoFragment.logHikeSelection(52, fragment.hikes);
            }
        }
    }
}
