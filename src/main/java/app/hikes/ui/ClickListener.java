package app.hikes.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.AccountDeletionViewModel;
import app.viewmodel.AccountViewModel;

import org.oblarel.data.Explanation;
import org.oblarel.fragment.AboutFragment;

/**
 * Positive buttons of the confirmation dialogs, selected by kind: 0 logs out (AboutFragment), 1
 * submits the account deletion request (RequestAccountDeletionFragment).
 */
public final class ClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                // The logout runs as AccountViewModel's logoutState task; AboutCallback kind 1 receives the
                // result.
                AboutFragment fragment = (AboutFragment) this.target;
                fragment.setLogoutEnabled(true);
                AccountViewModel viewModel = (AccountViewModel) new ViewModelProvider(fragment).get(AccountViewModel.class);
                viewModel.logoutRequests.setValue(Boolean.TRUE);
                return;
            }
            default: {
                // The explanation is sent; FragmentObserver kind 1 shows the server's answer.
                RequestAccountDeletionFragment fragment = (RequestAccountDeletionFragment) this.target;
                Explanation explanation = new Explanation();
                explanation.setExplanation(((EditText) fragment.accountDeletionViews.explanationText).getText().toString());
                fragment.showLoading();
                AccountDeletionViewModel viewModel = (AccountDeletionViewModel) new ViewModelProvider(fragment).get(AccountDeletionViewModel.class);
                viewModel.detailRequests.setValue(explanation);
                return;
            }
        }
    }
}
