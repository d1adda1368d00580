/*
 * Packs a kind code and two captured objects so that a deferred action can be handed to an
 * executor or handler and run later. run() switches on kind, casts first and second to the types
 * that branch expects, and either acts inline or calls one of three private helpers. Several
 * branches do blocking work, such as network fetches, content-provider updates and file reads, and
 * return results through MutableLiveData.postValue, which may be called from a background thread.
 * Each kind must be paired with objects of matching types, otherwise the casts throw
 * ClassCastException.
 */
package app.tasks;

import android.app.job.JobParameters;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.Log;
import android.util.Pair;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.AbstractFuture;
import androidx.work.impl.utils.futures.SettableFuture;

import arch.SafeIterator;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.datepicker.CalendarProvider;
import com.google.android.material.datepicker.DateTextWatcher;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.common.util.concurrent.ListenableFuture;
import com.mapbox.common.LifecycleMonitorAndroid;
import com.mapbox.common.LifecycleState;
import com.mapbox.common.location.BaseLiveTrackingClient;
import com.mapbox.common.location.LiveTrackingState;
import com.mapbox.maps.MapView;
import com.mapbox.maps.renderer.MapboxRenderer;
import com.mapbox.maps.renderer.RendererError;
import com.mapbox.maps.renderer.RendererSetupErrorListener;
import com.mapbox.maps.renderer.egl.EGLCore;

import components.DeferredValue;
import components.PendingSet;

import contract.BackpackContract;

import controllers.ListenerEntry;

import app.errors.NetworkException;
import app.errors.ResponseException;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportImpl;
import com.google.android.datatransport.runtime.TransportRuntime;

import com.google.firebase.inject.Deferred.DeferredHandler;
import com.google.firebase.inject.Provider;

import invalidation.Database;
import invalidation.DatabaseFlags;
import invalidation.ObserverEntry;
import invalidation.TableObserver;
import invalidation.TableTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.network.TaggedHolder;

import metrics.Args;
import metrics.Tracker;

import org.oblarel.R;
import org.oblarel.RegisterActivity;
import org.oblarel.WTAApplication;
import org.oblarel.data.Hike;
import org.oblarel.data.SearchParams;
import org.oblarel.data.UserProfile;
import org.oblarel.data.UserSummary;
import org.oblarel.fragment.RecentHikesFragment;
import org.oblarel.provider.BackpackSyncService;

import paging.HikePage;

import perf.PrefsHolder;

import app.report.AppHelper;
import app.report.HikeDataSource;
import app.report.OfflineDataManager;
import app.report.OfflineOptionsRequest;
import app.report.OfflineRequest;
import repository.ReportFetcher;

import result.Resource;


import org.oblarel.bookmarks.SessionStore;

import androidx.fragment.app.strictmode.Violation;

import trackers.Owner;

import uploads.TransportTask;

import work.FutureWrapper;

import workutils.Holder;
import workutils.TrackingWorker;

/**
 * Runs one of several deferred actions, selected by {@code kind}, on the two captured objects.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values without their own case, such as 1 or 13, take the
     * default offline-settings branch.
     */
    public final int kind;
    /**
     * Its type depends on kind, for example the FontCallback for kind 0 or the MutableLiveData for
     * the default branch.
     */
    public final Object first;
    /**
     * Its type also depends on kind, for example a Typeface for kind 0 or the CountDownLatch for
     * kind 14.
     */
    public final Object second;

    /**
     * The parameter order is (first, kind, second), unlike the field order.
     */
    public TaskRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Decides how the tracking worker's future completes. Holding worker.lock, it reads
     * areConstraintsUnmet and either sets a retry Result or chains the inner future. Any other
     * code that takes the same lock therefore cannot change the flag between the check and the
     * completion.
     */
    private final void completeInnerFuture() {
        TrackingWorker constraintTrackingWorker = (TrackingWorker) this.first;
        ListenableFuture futureValue = (ListenableFuture) this.second;
        Intrinsics.checkNotNullParameter(constraintTrackingWorker, "this$0");
        Intrinsics.checkNotNullParameter(futureValue, "$innerFuture");
        synchronized (constraintTrackingWorker.lock) {
            if (constraintTrackingWorker.areConstraintsUnmet) {
                SettableFuture future = constraintTrackingWorker.future;
                Intrinsics.checkNotNullExpressionValue(future, "future");
                future.set(ListenableWorker.Result.retry());
            } else {
                constraintTrackingWorker.future.setFuture(futureValue);
            }
        }
    }

    /**
     * Installs the supplier once; a second call finds that delegate is no longer EMPTY and throws
     * IllegalStateException. Inside the lock the handler is read and cleared and the delegate is
     * set. The handler is then called with the new supplier after the lock is released.
     */
    private final void provideSupplier() {
        DeferredValue deferredValue = (DeferredValue) this.first;
        Provider supplier = (Provider) this.second;
        if (deferredValue.delegate != DeferredValue.EMPTY) {
            throw new IllegalStateException("provide() can be called only once.");
        }
        DeferredHandler listener;
        synchronized (deferredValue) {
            listener = deferredValue.handler;
            deferredValue.handler = null;
            deferredValue.delegate = supplier;
        }
        listener.handle(supplier);
    }

    /**
     * Under the set's own lock, the provider is queued while resolved is still null. Once resolved
     * exists, the provider's value is fetched with get() and added to resolved instead.
     */
    private final void addOrComplete() {
        PendingSet pendingSet = (PendingSet) this.first;
        Provider task = (Provider) this.second;
        synchronized (pendingSet) {
            if (pendingSet.resolved == null) {
                pendingSet.pending.add(task);
            } else {
                pendingSet.resolved.add(task.get());
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0 delivers the loaded Typeface to the waiting font callback.
            case 0:
                ((ResourcesCompat.FontCallback) this.first).onFontRetrieved((Typeface) this.second);
                return;
            // Logs the violation with the fragment name at error level, then throws it, so the
            // thread running this task ends with that violation.
            case 2:
                String fragmentName = (String) this.first;
                Violation violation = (Violation) this.second;
                Intrinsics.checkNotNullParameter(violation, "$violation");
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation);
                throw violation;
            // Notifies each registered observer entry with a copy of the table names. Iteration
            // runs inside synchronized(tracker.observers), so other code that changes the
            // observers under that lock waits until notification finishes.
            case 3:
                Database database = (Database) this.first;
                String[] tableNames = (String[]) this.second;
                int flags = DatabaseFlags.defaultFlags;
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(tableNames, "$tables");
                TableTracker tracker = database.tracker;
                Object[] copyOf = Arrays.copyOf(tableNames, tableNames.length);
                String[] tables = (String[]) copyOf;
                tracker.getClass();
                Intrinsics.checkNotNullParameter(tables, "tables");
                synchronized (tracker.observers) {
                    Iterator iterator = tracker.observers.iterator();
                    SafeIterator safeIterator = (SafeIterator) iterator;
                    while (true) {
                        if (!safeIterator.hasNext()) {
                            break;
                        }
                        Map.Entry e = (Map.Entry) iterator.next();
                        Intrinsics.checkNotNullExpressionValue(e, "(observer, wrapper)");
                        TableObserver key = (TableObserver) e.getKey();
                        ObserverEntry value = (ObserverEntry) e.getValue();
                        key.getClass();
                        value.notifyByTableNames(tables);
                    }
                }
                return;
            case 4:
                Runnable command = (Runnable) this.first;
                Intrinsics.checkNotNull(this.second);
                Intrinsics.checkNotNullParameter(command, "$command");
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            // Propagates cancellation: if the wrapper's future was cancelled, the inner future is
            // cancelled with interruption allowed. Otherwise the run does nothing.
            case 5:
                FutureWrapper futureWrapper = (FutureWrapper) this.first;
                ListenableFuture innerFuture = (ListenableFuture) this.second;
                if (futureWrapper.future.isCancelled()) {
                    ((AbstractFuture) innerFuture).cancel(true);
                    return;
                }
                return;
            // Pushes the owner's current state into each listener entry. The state is stored in
            // currentValue first, then that entry's callback is invoked with it.
            case 6:
                List listenersList = (List) this.first;
                Owner owner = (Owner) this.second;
                Intrinsics.checkNotNullParameter(listenersList, "$listenersList");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Iterator it = listenersList.iterator();
                while (it.hasNext()) {
                    ListenerEntry listenerEntry = (ListenerEntry) it.next();
                    listenerEntry.currentValue = owner.currentState;
                    listenerEntry.updateCallback(listenerEntry.callback, listenerEntry.currentValue);
                }
                return;
            // Starts the worker only if the holder's future was not cancelled in the meantime, and
            // chains the returned work future into resultFuture. A cancelled holder cancels
            // resultFuture instead, so the work never starts.
            case 7:
                Holder holder = (Holder) this.first;
                SettableFuture resultFuture = (SettableFuture) this.second;
                if (!holder.future.isCancelled()) {
                    resultFuture.setFuture(holder.worker.startWork());
                    return;
                } else {
                    resultFuture.cancel(true);
                    return;
                }
            case 8:
                completeInnerFuture();
                return;
            // Tells JobScheduler that the job is done; false means the job is not rescheduled.
            case 9:
                JobInfoSchedulerService service = (JobInfoSchedulerService) this.first;
                JobParameters params = (JobParameters) this.second;
                service.jobFinished(params, false);
                return;
            // Builds a three-line error for the date field: the invalid-format message, the
            // expected pattern, and today's date in the watcher's format. In the pattern and the
            // example date, each space is replaced with char 160. The resulting error is then
            // copied into the selector, and the listener is told that the date is invalid.
            case 10:
                DateTextWatcher watcher = (DateTextWatcher) this.first;
                String pattern = (String) this.second;
                TextInputLayout textInputLayout = watcher.textInputLayout;
                Context context = textInputLayout.getContext();
                String invalidFormat = context.getString(R.string.mtrl_picker_invalid_format);
                String useFormat = String.format(context.getString(R.string.mtrl_picker_invalid_format_use), pattern.replace(' ', (char) 160));
                String example = String.format(context.getString(R.string.mtrl_picker_invalid_format_example), new Object[]{watcher.dateFormat.format(new Date(CalendarProvider.todayCalendar().getTimeInMillis())).replace(' ', (char) 160)});
                textInputLayout.setError(invalidFormat + "\n" + useFormat + "\n" + example);
                watcher.selector.error = watcher.inputLayout.getError();
                watcher.listener.onInvalidDate();
                return;
            case 11:
                provideSupplier();
                return;
            case 12:
                addOrComplete();
                return;
            // Triggers an upload for this transport's context at HIGHEST priority. The latch is
            // counted down only after the upload call returns, and only TransportImpl instances
            // are accepted.
            case 14:
                TransportTask task = (TransportTask) this.first;
                CountDownLatch latch = (CountDownLatch) this.second;
                Priority priority = Priority.HIGHEST;
                TransportImpl transport = task.transport;
                if (transport instanceof TransportImpl) {
                    TransportContext scope = transport.context.withPriority(priority);
                    TransportRuntime.getInstance().uploader.upload(scope, 1);
                    latch.countDown();
                    return;
                }
                throw new IllegalArgumentException("Expected instance of TransportImpl.");
            case 15:
                PrefsHolder prefsHolder = (PrefsHolder) this.first;
                Context prefsContext = (Context) this.second;
                // Creates the preferences lazily, only when none are cached yet and a context was
                // captured. Later runs keep the first instance, and a null context leaves the
                // field null.
                if (prefsHolder.preferences == null && prefsContext != null) {
                    prefsHolder.preferences = prefsContext.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE);
                    return;
                }
                return;
            case 16:
                // Forwards the metric and state carried in args to the tracker's dispatch.
                Tracker metricTracker = (Tracker) this.first;
                Args args = (Args) this.second;
                metricTracker.getClass();
                metricTracker.dispatch(args.metric, args.state);
                return;
            case 17:
                // Kinds 17 to 21 only pass the two captured objects, in order, to static methods
                // of the Mapbox classes.
                LifecycleMonitorAndroid.d((Map.Entry) this.first, (LifecycleState) this.second);
                return;
            case 18:
                BaseLiveTrackingClient.a((Map.Entry) this.first, (LiveTrackingState) this.second);
                return;
            case 19:
                MapboxRenderer.a((MapView.OnSnapshotReady) this.first, (MapboxRenderer) this.second);
                return;
            case 20:
                EGLCore.a((LinkedList) this.first, (RendererSetupErrorListener) this.second);
                return;
            case 21:
                EGLCore.b((HashSet) this.first, (RendererError) this.second);
                return;
            case 22:
                // Shows the password page for the user. An IllegalStateException from that call is
                // swallowed, so the task ends quietly in that case.
                RegisterActivity rActivity = (RegisterActivity) this.first;
                UserSummary user = (UserSummary) this.second;
                int registerValue = RegisterActivity.defaultValue;
                rActivity.getClass();
                try {
                    rActivity.showPasswordPage(user);
                    return;
                } catch (IllegalStateException ignored) {
                    return;
                }
            case 23:
                RecentHikesFragment fragment = (RecentHikesFragment) this.first;
                Cursor cursor = (Cursor) this.second;
                // Makes the list visible before handing the adapter the new cursor.
                fragment.showList(true, true);
                fragment.recentHikesAdapter.changeCursor(cursor);
                return;
            case 24:
                Pair arg = (Pair) this.first;
                MutableLiveData fetchResponse = (MutableLiveData) this.second;
                // Fetches on the current thread and wraps the outcome. Any Exception goes into
                // resource.error and leaves data unset, and the Resource is posted either way, so
                // observers always receive one.
                Resource resource = new Resource();
                try {
                    resource.data = ReportFetcher.fetch(WTAApplication.instance, arg);
                } catch (Exception e) {
                    resource.error = e;
                }
                fetchResponse.postValue(resource);
                return;
            case 25:
                UserProfile profile = (UserProfile) this.first;
                MutableLiveData registerResponse = (MutableLiveData) this.second;
                // Uses the same wrap-and-post pattern as kind 24, around the registration call.
                Resource registerResource = new Resource();
                try {
                    registerResource.data = AppHelper.register(WTAApplication.instance, profile);
                } catch (Exception e) {
                    registerResource.error = e;
                }
                registerResponse.postValue(registerResource);
                return;
            case 26:
                // Sets the hike's hiked flag in the backpack provider, matching the row by uid and
                // stamping it with the current time in milliseconds. Exceptions from the update
                // are not caught, and in that case nothing is posted.
                Pair hikedUpdate = (Pair) this.first;
                MutableLiveData hikedResponse = (MutableLiveData) this.second;
                Resource hikedResource = new Resource();
                Context app = WTAApplication.instance;
                Hike hike = (Hike) hikedUpdate.first;
                boolean hiked = ((Boolean) hikedUpdate.second).booleanValue();
                ContentResolver contentResolver = app.getContentResolver();
                String[] selectionArgs = {hike.getUid()};
                ContentValues contentValues = new ContentValues();
                contentValues.put("hiked", Boolean.valueOf(hiked));
                contentValues.put("hiked_update_timestamp", Long.valueOf(new Date().getTime()));
                contentResolver.update(BackpackContract.CONTENT_URI, contentValues, "uid = ?", selectionArgs);
                // The sync service starts only when a user name is stored. The posted Resource
                // gets neither data nor error from this branch.
                if (SessionStore.INSTANCE.getUserName() != null) {
                    app.startService(new Intent(app, BackpackSyncService.class));
                }
                hikedResponse.postValue(hikedResource);
                return;
            case 27:
                List uids = (List) this.first;
                MutableLiveData hikesResponse = (MutableLiveData) this.second;
                Resource hikesResource = new Resource();
                // Only NetworkException and ResponseException are stored as errors. Any other
                // exception escapes before anything is posted.
                try {
                    List hikes = HikeDataSource.fetchByNames(WTAApplication.instance, uids);
                    int size = hikes.size();
                    // The page spans 0 to the result count; for example, three hikes give
                    // HikePage(0, 3, hikes).
                    hikesResource.data = new HikePage(0, size, hikes);
                } catch (NetworkException | ResponseException e) {
                    hikesResource.error = e;
                }
                hikesResponse.postValue(hikesResource);
                return;
            case 28:
                SearchParams searchParams = (SearchParams) this.first;
                MutableLiveData gridSearchResponse = (MutableLiveData) this.second;
                Resource searchResource = new Resource();
                try {
                    List results = HikeDataSource.searchHikes(WTAApplication.instance, searchParams);
                    int page = searchParams.page;
                    // The end index is offset by the request's page; for example, page 20 with 10
                    // results gives HikePage(20, 30, results).
                    int end = results.size() + page;
                    searchResource.data = new HikePage(page, end, results);
                } catch (NetworkException | ResponseException e) {
                    searchResource.error = e;
                }
                gridSearchResponse.postValue(searchResource);
                return;
            default:
                // Loads offline settings of type offlineRequest.responseType and posts them to
                // liveData. The cached copy lives at cacheDir/offlineSettings/<fileName> and the
                // bundled copy at fallbacks/<fileName> in assets.
                MutableLiveData liveData = (MutableLiveData) this.first;
                OfflineRequest offlineRequest = (OfflineRequest) this.second;
                OfflineOptionsRequest offlineOptionsRequest = OfflineDataManager.autocompleteOptionsRequest;
                Context appContext = WTAApplication.instance;
                File cacheDir = appContext.getCacheDir();
                String path = "offlineSettings/" + offlineRequest.fileName;
                Class responseType = offlineRequest.responseType;
                String fileName = offlineRequest.fileName;
                File file = new File(cacheDir, path);
                Object loadedValue;
                // Prefer the cached settings file; fall back to the bundled asset when it is missing or invalid.
                loaded: {
                    try {
                        FileInputStream inputStream = new FileInputStream(file);
                        // Breaking out of invalid leaves the parse block with the reader already
                        // closed and drops to the asset fallback. Reaching break loaded skips the
                        // fallback and keeps the cached value.
                        invalid: {
                            try (Reader reader = new InputStreamReader(inputStream)) {
                                loadedValue = ((Gson) TaggedHolder.getInstance().target).fromJson(reader, responseType);
                                if (loadedValue == null) {
                                    break invalid;
                                }
                                if (!offlineRequest.isValid(loadedValue)) {
                                    break invalid;
                                }
                            }
                            break loaded;
                        }
                    } catch (JsonParseException | IOException ignored) {
                    }
                    // Execution also reaches this point when the cached file is missing or
                    // unreadable or holds malformed JSON. The asset's parsed value is not checked
                    // with isValid and may be null. Only IOException is wrapped in
                    // RuntimeException, so a JsonParseException from the asset propagates
                    // unchanged.
                    try {
                        InputStream assetStream = appContext.getAssets().open("fallbacks/" + fileName);
                        try (Reader assetReader = new InputStreamReader(assetStream)) {
                            loadedValue = ((Gson) TaggedHolder.getInstance().target).fromJson(assetReader, responseType);
                        }
                    } catch (IOException e) {
                        String message = "Unable to load fallback for " + fileName;
                        throw new RuntimeException(message, e);
                    }
                }
                liveData.postValue(loadedValue);
                return;
        }
    }
}
