/*
 * Serves as a switchMap function for LoginViewModel, with the kind fixed at construction. Kind 0
 * queues a ReportTask of kind 0 on the AppHelper's target, cast to Executor, hands it a new
 * MutableLiveData and returns that LiveData. Any other kind casts its input to Boolean and returns
 * the repository's logout result as is.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.Executor;
import kotlin.jvm.functions.Function1;
import app.report.AppHelper;
import report.ReportTask;

public final class LoginMapper implements Function1 {
    public final int kind;
    public final LoginViewModel viewModel;

    public LoginMapper(LoginViewModel loginViewModel, int kind) {
        this.kind = kind;
        this.viewModel = loginViewModel;
    }

    @Override
    public final Object invoke(Object input) {
        int kind = this.kind;
        LoginViewModel loginViewModel = this.viewModel;
        switch (kind) {
            // A LoginRequest's user name and password go unchanged to the login task.
            case 0:
                LoginRequest loginRequest = (LoginRequest) input;
                // The getClass calls throw NullPointerException early if the view model or its
                // repository is null.
                loginViewModel.getClass();
                String userName = loginRequest.userName;
                AppHelper appHelper = loginViewModel.repository;
                appHelper.getClass();
                MutableLiveData loginData = new MutableLiveData();
                ((Executor) appHelper.target).execute(new ReportTask(userName, loginRequest.password, loginData, 0));
                return loginData;
            // Any other kind returns whatever the repository's logout gives back, without queuing
            // a task.
            default:
                Boolean logoutRequest = (Boolean) input;
                return loginViewModel.repository.logout();
        }
    }
}
