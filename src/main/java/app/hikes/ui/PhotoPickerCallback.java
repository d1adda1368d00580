/*
 * Turns picker and confirmation results into calls on the trip report photo fragment, chosen by
 * kind. Kind 0 wraps a single URI in a one-element list and kind 1 passes its list through, so
 * both reach handlePickedPhotos in the same form. Any other kind unboxes a Boolean result and then
 * submits the report.
 */
package app.hikes.ui;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import java.util.Collections;
import java.util.List;

/**
 * Activity result callback for TripReportPhotoFragment. Case 0 receives one picked photo, case 1 a
 * list of picked photos, and the default case a Boolean result.
 */
public final class PhotoPickerCallback implements ActivityResultCallback {

    public final int kind;
    public final TripReportPhotoFragment owner;

    public PhotoPickerCallback(TripReportPhotoFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (this.kind) {
            case 0: {
                Uri uri = (Uri) result;
                TripReportPhotoFragment fragment = owner;

                // singletonList accepts null, so a null URI arrives as a one-element list holding
                // null, and the list is immutable.
                List uris = Collections.singletonList(uri);
                fragment.handlePickedPhotos(uris);
                return;
            }
            case 1: {
                List uris = (List) result;
                TripReportPhotoFragment fragment = owner;

                fragment.handlePickedPhotos(uris);
                return;
            }
            default: {
                ((Boolean) result).booleanValue();
                TripReportPhotoFragment fragment = owner;

                fragment.submitReport();
            }
        }
    }
}
