package app.report;

import androidx.lifecycle.MutableLiveData;

import app.errors.NetworkException;
import app.errors.ResponseException;

import org.oblarel.WTAApplication;

import result.Resource;

/**
 * Changes the session for AppHelper on its executor and posts a Resource: kind 0 logs out (the
 * token is revoked, then the local session is cleared), any other kind only clears the local
 * session, as after a server change.
 */
public final class LogoutTask implements Runnable {
    public final AppHelper helper;
    public final MutableLiveData liveData;
    public final int kind;

    public LogoutTask(AppHelper helper, MutableLiveData liveData, int kind) {
        this.helper = helper;
        this.liveData = liveData;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Resource resource = new Resource();
        WTAApplication app = WTAApplication.instance;
        switch (kind) {
            case 0:
                try {
                    AppHelper.deleteToken(app);
                    AppHelper.clearSession(app);
                } catch (NetworkException | ResponseException e) {
                    resource.error = e;
                }
                liveData.postValue(resource);
                return;
            default:
                AppHelper.clearSession(app);
                liveData.postValue(resource);
                return;
        }
    }
}
