package app.listeners;

import android.view.View;

import app.hikes.ui.TripReportDetailsFragment;
import org.oblarel.data.Commentary;

/**
 * Click listener whose body is selected by kind. Kind 8: the refresh action of the trip report
 * details snackbar shows the commentary held back in reportResult.
 */
public final class ViewClickAction implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ViewClickAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            default: {
                TripReportDetailsFragment fragment = (TripReportDetailsFragment) owner;
                Commentary detail = fragment.reportResult.commentary;
                fragment.commentaryData = detail;
                fragment.bindReport(detail);
            }
        }
    }
}
