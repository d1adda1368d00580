package app.viewmodel;

import androidx.lifecycle.ViewModel;

public final class FilterViewModel extends ViewModel {
    /**
     * Null until a caller sets it.
     */
    public String query;
}
