package accountui;

import android.view.View;

import org.oblarel.R;

/**
 * Views of the account deletion screen (R.layout.request_account_deletion_fragment): the loading
 * view, the form (text, explanation, delete and cancel buttons) and the result (text, done button).
 */
public final class AccountDeletionViews {
    public final View loadingView;
    public final View formView;
    public final View formText;
    public final View explanationText;
    public final View deleteButton;
    public final View cancelButton;
    public final View resultView;
    public final View resultText;
    public final View confirmButton;

    public AccountDeletionViews(View root) {
        loadingView = root.findViewById(R.id.progressContainer);
        formView = root.findViewById(R.id.containerDeletionForm);
        formText = root.findViewById(R.id.txtMessage);
        explanationText = root.findViewById(R.id.editExplanation);
        deleteButton = root.findViewById(R.id.btnDeleteAccount);
        cancelButton = root.findViewById(R.id.btnCancel);
        resultView = root.findViewById(R.id.containerDeletionResult);
        resultText = root.findViewById(R.id.txtResult);
        confirmButton = root.findViewById(R.id.btnDone);
    }
}
