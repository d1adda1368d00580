package app.hikes.ui;

import android.net.Uri;
import android.os.Handler;

import executors.AppExecutors;
import org.oblarel.data.Photo;
import org.oblarel.intentservice.UploadTripReportService;

/**
 * Builds a Photo for one image off the main thread, then posts the replacement of the report's
 * photo at the given index to the main-thread handler.
 */
public final class PhotoRotateTask implements Runnable {

    public final TripReportPhotoFragment owner;
    public final Uri uri;
    public final float rotation;
    public final int index;

    public PhotoRotateTask(TripReportPhotoFragment owner, Uri uri, float rotation, int index) {
        this.owner = owner;
        this.uri = uri;
        this.rotation = rotation;
        this.index = index;
    }

    @Override
    public void run() {
        TripReportPhotoFragment fragment = owner;

        Uri uri = this.uri;
        float rotation = this.rotation;

        // The image is saved on the thread running this task. Only the list update is handed to
        // the main thread, where views must be touched.
        String savedPath = UploadTripReportService.savePhotoToTemp(uri, rotation);

        // index is passed on unchanged, so the report's list must still hold that slot when
        // PhotoReplaceTask runs.
        Photo photo = new Photo(uri, savedPath, rotation);
        ((Handler) AppExecutors.getInstance().mainThread).post(new PhotoReplaceTask(fragment, photo, this.index));
    }
}
