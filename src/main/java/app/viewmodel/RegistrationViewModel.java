/*
 * Exposes results as a switchMap over requests, passing each request to a_2 with code 29 and the
 * shared AppHelper instance. A newer request replaces the previous result source.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.lifecycle.Transformations;
import app.report.AppHelper;

public final class RegistrationViewModel extends ViewModel {
    public final MutableLiveData requests = new MutableLiveData();
    public final LiveData results;

    public RegistrationViewModel() {
        AppHelper applicationHelper = AppHelper.getInstance();
        this.results = Transformations.switchMap(this.requests, new com.mapbox.common.location.compat.a_2(29, applicationHelper));
    }
}
