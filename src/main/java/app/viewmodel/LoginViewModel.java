/*
 * Turns request values into LiveData results over the shared AppHelper. A LoginRequest posted to
 * loginRequests makes LoginMapper kind 0 queue a login task and return its result holder. Any
 * value posted to logoutRequests returns the repository's logout LiveData.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.lifecycle.Transformations;
import app.report.AppHelper;

public final class LoginViewModel extends ViewModel {

    public final AppHelper repository;
    public final LiveData loginState;
    public final LiveData logoutState;
    /**
     * Values must be LoginRequest objects, because LoginMapper casts them.
     */
    public final MutableLiveData loginRequests = new MutableLiveData();
    public final MutableLiveData logoutRequests = new MutableLiveData();

    public LoginViewModel() {
        AppHelper applicationHelper = AppHelper.getInstance();
        this.repository = applicationHelper;
        // Login and logout have separate request streams, and both go through the same AppHelper
        // instance.
        this.loginState = Transformations.switchMap(loginRequests, new LoginMapper(this, 0));
        this.logoutState = Transformations.switchMap(logoutRequests, new LoginMapper(this, 1));
    }
}
