/*
 * Screen for requesting account deletion. onViewCreated binds three buttons, observes the view
 * model's details and updates, sets requests to TRUE, and shows only the loading view. Confirm and
 * cancel both finish the host activity, and confirm also logs an event. Delete opens a
 * confirmation dialog whose submit button goes to ClickListener(1, this) and whose cancel button
 * logs an event. The context must implement DeletionHost, and onClick further casts it to
 * RequestAccountDeletionActivity.
 */
package app.hikes.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import accountui.AccountDeletionViews;
import app.backpack.sync.HikeUtils;
import app.viewmodel.AccountDeletionViewModel;
import org.oblarel.R;
import org.oblarel.RequestAccountDeletionActivity;
import analytics.Analytics;
import analytics.AnalyticsEvent;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class RequestAccountDeletionFragment extends DeletionFragmentBase implements View.OnClickListener {
    public DeletionHost deletionHost;
    public AccountDeletionViews accountDeletionViews;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The context is checked by requireImplementation before it is cast and kept.
        HikeUtils.requireImplementation(DeletionHost.class, context);
        deletionHost = (DeletionHost) context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.request_account_deletion_fragment, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Analytics.trackScreen(getActivity(), "RequestAccountDeletion");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        accountDeletionViews = new AccountDeletionViews(view);
        ((View) accountDeletionViews.confirmButton).setOnClickListener(this);
        ((View) accountDeletionViews.cancelButton).setOnClickListener(this);
        ((View) accountDeletionViews.deleteButton).setOnClickListener(this);

        // The view model is scoped to this fragment, so it survives configuration changes but not
        // the fragment itself.
        AccountDeletionViewModel detailViewModel = (AccountDeletionViewModel) new ViewModelProvider((ViewModelStoreOwner) this)
                .get(AccountDeletionViewModel.class);
        detailViewModel.details.observe(getViewLifecycleOwner(), new FragmentObserver(this, 0));
        detailViewModel.updates.observe(getViewLifecycleOwner(), new FragmentObserver(this, 1));
        // requests is set only after both observers are registered on the view lifecycle.
        detailViewModel.requests.setValue(Boolean.TRUE);
        showLoading();
    }

    /**
     * Shows the loading view alone, hiding the form and the result views.
     */
    public final void showLoading() {
        ((View) accountDeletionViews.loadingView).setVisibility(View.VISIBLE);
        ((View) accountDeletionViews.formView).setVisibility(View.GONE);
        ((View) accountDeletionViews.resultView).setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View v) {
        // Buttons are matched by identity against the bound views, not by id.
        if (v == (View) accountDeletionViews.confirmButton) {
            Analytics.trackEvent(AnalyticsEvent.REQUEST_ACCOUNT_DELETION, 43);
            ((RequestAccountDeletionActivity) deletionHost).finish();
        } else if (v == (View) accountDeletionViews.cancelButton) {
            ((RequestAccountDeletionActivity) deletionHost).finish();
        } else if (v == (View) accountDeletionViews.deleteButton) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
            builder.setTitle(R.string.request_account_deletion_confirm_dialog_title);
            builder.setMessage(R.string.request_account_deletion_confirm_dialog_message);
            builder.setPositiveButton(R.string.request_account_deletion_submit_button_text,
                    new ClickListener(1, this));
            // DialogClickListener(2) only logs an event. Closing relies on the dialog's own
            // dismissal after a button press.
            builder.setNegativeButton(android.R.string.cancel, new DialogClickListener(2));
            builder.create().show();
        }
    }

}
