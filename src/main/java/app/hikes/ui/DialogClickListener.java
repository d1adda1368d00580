/*
 * Dialog button handler whose action is fixed by the constructor code, not by the button clicked.
 * Code 0 does nothing, code 2 logs an analytics event without dismissing, and code 1 or any other
 * code dismisses the dialog.
 */
package app.hikes.ui;

import android.content.DialogInterface;

import analytics.Analytics;
import analytics.AnalyticsEvent;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int which;

    public DialogClickListener(int which) {
        this.which = which;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.which) {
            case 0:
                // Nothing to do.
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                Analytics.trackEvent(AnalyticsEvent.REQUEST_ACCOUNT_DELETION, 44);
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
