package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class LoadingViewModel extends ViewModel {
    /**
     * Starts as FALSE so observers get a non-null value before any update.
     */
    public final MutableLiveData loading = new MutableLiveData(Boolean.FALSE);
}
