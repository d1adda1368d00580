/*
 * Observer for LoginFragment's request results. Mode 0 handles the login result, and any other
 * mode handles the saved-credentials result. Both paths first clear requestPending and hide the
 * progress indicator, then act on success or failure.
 */
package app.hikes.ui;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;

import org.oblarel.R;
import org.oblarel.WTAApplication;
import org.oblarel.data.ApiError;

import app.errors.NetworkException;
import app.errors.ReportSubmitException;
import app.backpack.sync.HikeUtils;
import result.Resource;

/**
 * Handles request results for {@link LoginFragment}; {@code mode} selects the handler.
 */
public final class LoadResultObserver implements Observer {
    public final int mode;
    public final LoginFragment owner;

    public LoadResultObserver(LoginFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        int mode = this.mode;
        LoginFragment owner = this.owner;
        switch (mode) {
            case 0:
                Resource loadResult = (Resource) value;
                owner.requestPending = false;
                owner.showProgress(false);
                // A null result counts as a failure that has no error object.
                Exception loadError = loadResult != null ? loadResult.error : null;

                if (loadResult == null || loadResult.error != null) {
                    // A Snackbar needs a view, so if the view is gone the failure is dropped
                    // without a message.
                    if (owner.getView() == null) break;

                    Context context = WTAApplication.instance;
                    String message;

                    if (loadError instanceof ReportSubmitException) {
                        NetworkException error = (ReportSubmitException) loadError;
                        ApiError[] errors = error.errors;
                        boolean hasErrors = errors != null && errors.length != 0;
                        // A ReportSubmitException with at least one ApiError shows the server's
                        // message; with none, it shows the generic network error text.
                        message = hasErrors ? error.getErrorMessage() : context.getString(R.string.error_network_io_exception);
                    } else message = HikeUtils.errorMessage(context, loadError);

                    // Duration 0 is Snackbar.LENGTH_LONG.
                    Snackbar.make(owner.getView(), message, 0).show();
                } else {
                    if (owner.listener != null) {
                        owner.listener.onLoginRequested();
                    }
                }
                break;
            // Any mode other than 0 lands here. On success it fills in the saved credentials; on
            // failure it only stops the progress indicator.
            default:
                Resource saveResult = (Resource) value;
                owner.requestPending = false;
                owner.showProgress(false);

                if (saveResult != null && saveResult.error == null) owner.fillSavedCredentials();
                break;
        }
    }
}
