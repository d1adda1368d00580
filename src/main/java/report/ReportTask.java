package report;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import app.errors.NetworkException;
import app.errors.ResponseException;
import app.network.WtaApi;

import contract.BackpackContract;

import org.oblarel.WTAApplication;
import org.oblarel.bookmarks.SessionStore;
import org.oblarel.data.CommentaryHolder;
import org.oblarel.provider.BackpackSyncService;

import result.Resource;

/**
 * Runs one request on the calling thread, chosen by kind, and posts a Resource with either data or
 * error set: 0 logs in (first = user name, second = password), 1 toggles the bookmark of a hike
 * (first = uid, second = title), 2 loads a trip report's commentary (first = token, second =
 * report id).
 */
public final class ReportTask implements Runnable {
    public final Object first;
    public final Object second;
    public final MutableLiveData liveData;
    public final int kind;

    public ReportTask(Object first, Object second, MutableLiveData liveData, int kind) {
        this.first = first;
        this.second = second;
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
                    String userName = (String) first;
                    String token = WtaApi.login(app, userName, (String) second);
                    SessionStore.INSTANCE.saveCredentials(userName, token);
                    resource.data = token;
                } catch (NetworkException | ResponseException e) {
                    resource.error = e;
                }
                liveData.postValue(resource);
                return;
            case 1:
                // A bookmarked hike is marked deleted and an absent one is added, both unsynced,
                // so the next backpack sync sends the change.
                String uid = (String) first;
                ContentResolver resolver = app.getContentResolver();
                ContentValues values = new ContentValues();
                values.put("synced", 0);
                if (BackpackContract.isBookmarked(resolver, uid)) {
                    values.put("deleted", 1);
                    resource.data = resolver.update(BackpackContract.CONTENT_URI, values, "uid=?", new String[]{uid});
                } else {
                    values.put("uid", uid);
                    values.put("title", (String) second);
                    values.put("deleted", 0);
                    resolver.insert(BackpackContract.CONTENT_URI, values);
                    resource.data = 1;
                }
                if (SessionStore.INSTANCE.getUserName() != null) {
                    Context context = app;
                    context.startService(new Intent(context, BackpackSyncService.class));
                }
                liveData.postValue(resource);
                return;
            default:
                try {
                    String token = (String) first;
                    resource.data = new CommentaryHolder(WtaApi.getCommentary(app, (String) second, token));
                } catch (NetworkException | ResponseException e) {
                    resource.error = e;
                }
                liveData.postValue(resource);
                return;
        }
    }
}
