/*
 * Switches the account deletion screen between its loading, form and result panels as LiveData
 * values arrive. Either branch hides the loading view. Kind 0 then fills the form text and shows
 * the form, and kind 1 writes the server's message or an error message into the result text and
 * shows the result. Both write into the fragment's accountDeletionViews, so those views must be
 * bound before any value is delivered.
 */
package app.hikes.ui;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.backpack.sync.HikeUtils;

import org.oblarel.WTAApplication;
import org.oblarel.data.EndpointsResponse;
import org.oblarel.data.ErrorResponse;
import org.oblarel.data.FormTextResponse;

import result.Resource;

/**
 * Results for {@link RequestAccountDeletionFragment}, selected by kind: 0 the form text
 * (EndpointsResponse of OptionsByEndpoint), 1 the answer to the deletion request (Resource of
 * ErrorResponse).
 */
public final class FragmentObserver implements Observer {
    public final RequestAccountDeletionFragment fragment;
    public final int kind;

    public FragmentObserver(RequestAccountDeletionFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        RequestAccountDeletionFragment fragment = this.fragment;
        switch (this.kind) {
            case 0: {
                EndpointsResponse response = (EndpointsResponse) value;
                // A null response and a response without a post endpoint both leave form null, so
                // neither throws here.
                FormTextResponse form = response != null ? response.getPostEndpoint() : null;
                // Without a form text the form is shown with an empty explanation.
                String html = form != null ? form.getFormTextHtml() : null;
                ((TextView) fragment.accountDeletionViews.formText).setText(html != null ? Html.fromHtml(html) : null);
                ((View) fragment.accountDeletionViews.loadingView).setVisibility(View.GONE);
                ((View) fragment.accountDeletionViews.formView).setVisibility(View.VISIBLE);
                ((View) fragment.accountDeletionViews.resultView).setVisibility(View.GONE);
                return;
            }
            default: {
                Resource resource = (Resource) value;
                String message;
                // Success needs a resource with no error and with data. A resource that carries
                // data and also an error still takes the error branch.
                if (resource != null && resource.error == null && resource.data != null) {
                    message = ((ErrorResponse) resource.data).getMessage();
                } else {
                    // This branch covers a null resource, a set error and a success with null
                    // data. A null resource passes a null error on to HikeUtils.errorMessage.
                    message = HikeUtils.errorMessage(WTAApplication.instance, resource != null ? resource.error : null);
                }
                ((TextView) fragment.accountDeletionViews.resultText).setText(message);
                ((View) fragment.accountDeletionViews.loadingView).setVisibility(View.GONE);
                ((View) fragment.accountDeletionViews.formView).setVisibility(View.GONE);
                ((View) fragment.accountDeletionViews.resultView).setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
