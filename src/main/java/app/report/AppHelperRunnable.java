package app.report;

import androidx.lifecycle.MutableLiveData;

import org.oblarel.bookmarks.SessionStore;

/**
 * Developer-settings task run on AppHelper's executor; kind 1 invalidates the stored token and
 * posts true when done.
 */
public final class AppHelperRunnable implements Runnable {
    public final AppHelper helper;
    public final MutableLiveData result;
    public final int kind;

    public AppHelperRunnable(AppHelper helper, MutableLiveData result, int kind) {
        this.helper = helper;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SessionStore.INSTANCE.invalidateTokenGlobal();
        result.postValue(Boolean.TRUE);
    }
}
