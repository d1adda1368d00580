/*
 * Click handler for the remove and rotate buttons on photo thumbnails. It reads the row's
 * ThumbViewHolder from the clicked view's tag and acts only when the owning ThumbAdapter has a
 * listener. That listener must be a TripReportPhotoFragment whose host is a
 * SubmitTripReportActivity. Remove deletes the photo from the activity's pending report and
 * refreshes the fragment's adapter. Rotate computes a new angle and hands the work to
 * PhotoRotateTask on the disk IO executor.
 */
package app.hikes;

import android.view.MenuItem;
import android.view.View;

import app.hikes.ui.PhotoRotateTask;
import app.hikes.ui.TripReportPhotoFragment;

import java.util.concurrent.Executor;

import org.oblarel.SubmitTripReportActivity;
import org.oblarel.data.Photo;

import executors.AppExecutors;

public final class ThumbActionListener implements View.OnClickListener {

    /**
     * Adapter whose listener decides whether a click does anything.
     */
    public final ThumbAdapter owner;
    /**
     * BTN_REMOVE selects removal; any other value, including BTN_ROTATE, takes the rotate branch.
     */
    public final int action;

    public ThumbActionListener(ThumbAdapter owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case BTN_REMOVE:
                // ThumbAdapter.onBindViewHolder sets each button's tag to its row holder, which
                // gives the row position here.
                ThumbViewHolder holder = (ThumbViewHolder) v.getTag();

                ReportActionListener consumer = owner.listener;
                if (consumer != null) {
                    int position = holder.getBindingAdapterPosition();
                    ThumbAdapter adapter;

                    // These casts throw ClassCastException if the listener or its host callbacks
                    // are of other types.
                    TripReportPhotoFragment controller = (TripReportPhotoFragment) consumer;
                    SubmitTripReportActivity activity = (SubmitTripReportActivity) controller.hostCallbacks;
                    adapter = controller.photoAdapter;
                    // The photo is removed from the activity's pending report list, and then the
                    // fragment's photo adapter is told to redraw every row.
                    activity.pendingReport.items.remove(position);
                    adapter.notifyDataSetChanged();

                    TripReportPhotoFragment.logHikeSelection(53, controller.hikes);
                }
                break;

            default:
                holder = (ThumbViewHolder) v.getTag();

                consumer = owner.listener;
                if (consumer != null) {
                    int position = holder.getBindingAdapterPosition();
                    TripReportPhotoFragment controller = (TripReportPhotoFragment) consumer;
                    SubmitTripReportActivity hostActivity = (SubmitTripReportActivity) controller.hostCallbacks;
                    Photo photo = hostActivity.pendingReport.items.get(position);
                    // Adds 90 degrees to the value in photo.aspectRatio and wraps at 360. For
                    // example, 90 becomes 180, and 270 becomes 360, which is reset to 0.
                    float rotation = photo.aspectRatio + 90.0f;
                    if (rotation >= 360.0)
                        rotation = 0.0f;
                    // Progress is shown, attaching is disabled and the photo list is hidden before
                    // PhotoRotateTask starts on the disk IO executor.
                    controller.setProgressVisible(true);

                    MenuItem addPhotoAction = controller.attachPictureItem;
                    if (addPhotoAction != null) {
                        addPhotoAction.setEnabled(false);
                    }
                    controller.setPhotoListVisible(false);

                    ((Executor) AppExecutors.getInstance().diskIO)
                            .execute(new PhotoRotateTask(controller, photo.uri, rotation, position));

                    TripReportPhotoFragment.logHikeSelection(54, controller.hikes);
                }
                break;
        }
    }

    /**
     * Action codes given to the constructor; ThumbAdapter creates one listener for each code.
     */
    static final int BTN_REMOVE = 0;
    static final int BTN_ROTATE = 1;
}
