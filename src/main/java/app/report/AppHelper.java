/*
 * Wraps one target object whose runtime type is fixed by the constructor used. Most instance
 * methods cast target to the one type they need, so a caller may only call the methods that match
 * how the instance was built; any other call fails with a ClassCastException. The static methods
 * do account work against the server and local storage: deleteToken revokes the stored token,
 * clearSession wipes local session data, and register creates an account and then logs in. The
 * font methods score candidate fonts by weight and italic flag, then build a Typeface from a
 * resource, a content URI or a stream copied to a temporary file.
 */
package app.report;

import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.work.impl.WorkDatabase;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.behavior.SwipeDismissBehaviorAccess;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.injection.modules.FirebasePerformanceModule;
import com.google.gson.Gson;

import appcompat.CompatDelegate;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.oblarel.WTAApplication;
import org.oblarel.data.UserProfile;
import org.oblarel.data.UserSummary;
import org.oblarel.intentservice.UploadTripReportService;

import okhttp3.Request;
import okhttp3.RequestBody;

import measurement.ErrorEventListener;
import measurement.EventProcessor;

import kotlin.jvm.internal.Intrinsics;

import org.oblarel.bookmarks.SessionStore;
import app.network.HttpHelper;
import app.network.MediaTypes;
import app.network.TaggedHolder;
import app.network.WtaApi;
import connection.ConnectionStateListener;
import app.errors.NetworkException;
import executors.AppExecutors;
import executors.FontInfoScorer;
import gms.ConnectionDelegate;
import javax.inject.Provider;
import perf.PerfComponent;
import contract.BackpackContract;
import snackbar.TransientBar;
import typeface.FontScorer;

/**
 * Several unrelated callback interfaces share this class, so an instance in practice serves only
 * the roles whose casts match its target.
 */
public class AppHelper implements MenuPresenter.Callback, ConnectionStateListener, Continuation, ErrorEventListener, AccessibilityViewCommand, Provider {
    public static AppHelper instance;
    /**
     * Left null only by the int constructor with kind 13; it is public, so it can also be replaced
     * after construction.
     */
    public Object target;

    public AppHelper(Object target) {
        this.target = target;
    }

    /**
     * Picks the item whose weight and italic flag are closest to the requested style.
     */
    public static Object selectBest(Object[] items, int style, FontScorer scorer) {
        // Bit 1 of style asks for bold and bit 2 for italic, as in Typeface.BOLD and
        // Typeface.ITALIC. Style 0 targets weight 400 upright, and style 3 targets weight 700
        // italic.
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean italic = (style & 2) != 0;
        Object best = null;
        int bestScore = Integer.MAX_VALUE;
        for (Object item : items) {
            // Weight distance is doubled, so any weight difference costs at least 2, which is more
            // than the 1 an italic mismatch adds; italic only decides between equal weights.
            // Example: with a target of 400 upright, a 500 upright item scores 200, while a 400
            // italic item scores 1 and wins.
            int score = Math.abs(scorer.getWeight(item) - targetWeight) * 2 + (scorer.isItalic(item) == italic ? 0 : 1);
            // The strict comparison keeps the earliest item on a tie. An empty array leaves best
            // null, which callers treat as no font.
            if (best == null || bestScore > score) {
                best = item;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Creates the shared instance lazily under the class lock. Kind 0 is none of the special
     * kinds, so the singleton wraps the shared executor and can run logout and reset.
     */
    public static synchronized AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper(0);
        }
        return instance;
    }

    public static void deleteToken(WTAApplication application) {
        // Nothing is sent when no token is stored. The server response is passed to execute and is
        // not inspected here.
        String token = SessionStore.INSTANCE.getAuthToken();
        if (token != null) {
            String uri = Uri.parse(WtaApi.endpointUrl("Token")).toString();
            Request.Builder request = new Request.Builder();
            request.delete();
            request.url(uri);
            // Default headers go on first, then the Authorization header carrying the token being
            // revoked.
            HttpHelper.addDefaultHeaders(request);
            HttpHelper.addAuthorization(request, token);
            HttpHelper.execute(application, request);
        }
    }

    /**
     * Runs in a fixed order: delete all backpack rows, ask the upload service to drop pending
     * reports, clear the stored credentials, then detach the crash-report user. Nothing is sent to
     * the server.
     */
    public static void clearSession(WTAApplication application) {
        application.getContentResolver().delete(BackpackContract.CONTENT_URI, null, null);
        IntentFilter filter = UploadTripReportService.resultFilter;
        // The service is started from the application singleton rather than from the application
        // argument.
        Context context = WTAApplication.instance;
        Intent intent = new Intent(context, UploadTripReportService.class);
        intent.setAction("org.oblarel.intentservice.CreateTripReportService.ACTION_CLEAR_PENDING_REPORTS");
        context.startService(intent);
        SessionStore store = SessionStore.INSTANCE;
        ReentrantReadWriteLock lock = store.lock;
        // The write lock makes the preference removal and the reset of the cached fields one step
        // for any code that takes this lock, so no such reader sees one change without the other.
        lock.writeLock().lock();
        try {
            store.getPreferences().edit().remove("user_name").remove("auth_token").apply();
            store.authToken = null;
            store.userName = null;
        } finally {
            // Unlocking in finally keeps the lock from staying held if the preference edit throws.
            lock.writeLock().unlock();
        }
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // A null instance is turned into a NullPointerException with a descriptive message rather
        // than failing inside setUserId.
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        // A null user id removes the user from later crash reports.
        crashlytics.setUserId(null);
    }

    /**
     * Posts the profile as JSON to the Register endpoint and parses the reply as a UserSummary. It
     * then logs in with the returned email and the profile's password and stores the resulting
     * credentials. The summary is returned whether or not that login succeeds.
     */
    public static UserSummary register(WTAApplication application, UserProfile profile) {
        String uri = Uri.parse(WtaApi.endpointUrl("Register")).toString();
        // The shared Gson instance is the target of the TaggedHolder singleton.
        String json = ((Gson) TaggedHolder.getInstance().target).toJson(profile);
        RequestBody body = RequestBody.create(MediaTypes.JSON_MEDIA_TYPE, json);
        Request.Builder request = new Request.Builder();
        request.post(body);
        request.url(uri);
        HttpHelper.addDefaultHeaders(request);
        UserSummary summary = (UserSummary) HttpHelper.parseResponse(UserSummary.class, HttpHelper.execute(application, request));
        String userName;
        if (summary != null) {
            userName = summary.getEmail();
        } else {
            userName = null;
        }
        String password = profile != null ? profile.getPassword() : null;
        try {
            String token = WtaApi.login(application, userName, password);
            // Credentials are saved and the crash-report user is set only when login returns
            // without a NetworkException.
            SessionStore.INSTANCE.saveCredentials(userName, token);
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            if (crashlytics == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            crashlytics.setUserId(userName);
        } catch (NetworkException e) {
            // a failed login is ignored; the registration result is still returned
        }
        return summary;
    }

    /**
     * Accessibility dismiss action for a SwipeDismissBehavior target: it moves the view a full
     * width sideways, hides it and tells the dismiss listener. It returns false, so the action
     * counts as unhandled, when the behavior refuses the view.
     */
    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        boolean canDismiss = ((SwipeDismissBehavior) this.target).canSwipeDismissView(view);
        if (canDismiss) {
            boolean rtl = ViewCompat.getLayoutDirection(view) == 1;
            int direction = SwipeDismissBehaviorAccess.swipeDirection((SwipeDismissBehavior) this.target);
            // The view goes left when direction is 0 in a right-to-left layout or 1 in a
            // left-to-right one, and right in every other case. Example: width 300, direction 0,
            // left-to-right gives an offset of +300.
            boolean toLeft = direction == 0 && rtl || direction == 1 && !rtl;
            int width = view.getWidth();
            ViewCompat.offsetLeftAndRight(view, toLeft ? -width : width);
            // Alpha 0 makes the view invisible at once; there is no animation on this path.
            view.setAlpha(0.0F);
            SwipeDismissBehavior.OnDismissListener listener = ((SwipeDismissBehavior) this.target).getListener();
            if (listener != null) {
                listener.onDismiss(view);
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards an error event to the EventProcessor target, logged under origin auto with name
     * _err and the current wall-clock time.
     */
    @Override
    public final void onEvent(String origin, Bundle bundle) {
        // Only a null or empty origin is accepted; any other origin throws IllegalStateException
        // before anything is logged.
        if (!TextUtils.isEmpty(origin)) {
            throw new IllegalStateException("Unexpected call on client side");
        }
        EventProcessor processor = (EventProcessor) this.target;
        processor.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis());
    }

    /**
     * Tells the CompatDelegate's window callback that the support action bar menu opened, and
     * reports true even when there is no callback.
     */
    @Override
    public final boolean onOpenSubMenu(MenuBuilder menu) {
        Window.Callback callback = ((CompatDelegate) target).getWindowCallback();
        if (callback != null) {
            callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
        }
        return true;
    }

    /**
     * Adds the elements of an array, collection, iterable or iterator to the wrapped list.
     */
    public final void addSpread(Object spread) {
        // A null argument adds nothing.
        if (spread == null) {
            return;
        }
        if (spread instanceof Object[]) {
            Object[] array = (Object[]) spread;
            // Empty arrays are skipped. Otherwise capacity is grown once before the copy, so the
            // list does not resize per element.
            if (array.length > 0) {
                ArrayList list = (ArrayList) this.target;
                list.ensureCapacity(list.size() + array.length);
                Collections.addAll((ArrayList) this.target, array);
            }
        } else if (spread instanceof Collection) {
            ((ArrayList) this.target).addAll((Collection) spread);
        } else if (spread instanceof Iterable) {
            // Reached only for Iterables that are not Collections, because every Collection was
            // already taken by the bulk addAll branch; these are copied element by element.
            for (Object element : (Iterable) spread) {
                ((ArrayList) this.target).add(element);
            }
        } else {
            // Anything else, such as a Map or a primitive array like int[], which is not an
            // Object[], throws UnsupportedOperationException naming its class.
            if (!(spread instanceof Iterator)) {
                throw new UnsupportedOperationException("Don't know how to spread " + String.valueOf(spread.getClass()));
            }
            Iterator iterator = (Iterator) spread;
            // The iterator is consumed and left exhausted.
            while (iterator.hasNext()) {
                ((ArrayList) this.target).add(iterator.next());
            }
        }
    }

    /**
     * Provider for the performance component held by the FirebasePerformanceModule target;
     * checkNotNull throws if the module has none.
     */
    @Override
    public final Object get() {
        PerfComponent component = ((FirebasePerformanceModule) target).component;
        Preconditions.checkNotNull(component);
        return component;
    }

    /**
     * Continuation that passes a location task's outcome to the TaskCompletionSource target and
     * returns null as its own result.
     */
    @Override
    public final Object then(Task task) {
        TaskCompletionSource source = (TaskCompletionSource) this.target;
        if (task.isSuccessful()) {
            // trySetResult and trySetException leave an already completed source unchanged instead
            // of throwing. A result that is not a Location throws ClassCastException here.
            source.trySetResult((Location) task.getResult());
        } else {
            Exception exception = task.getException();
            // A failed task must carry an exception; checkNotNull throws if it does not.
            Preconditions.checkNotNull(exception);
            source.trySetException(exception);
        }
        return null;
    }

    /**
     * Needs the ConcurrentHashMap target from kind 3. It picks the best entry of the font family
     * for the style, builds a Typeface from that resource, and records the family in the map keyed
     * by the Typeface's native pointer.
     */
    public Typeface createTypeface(Context context, FontResourcesParserCompat.FontFamilyFilesResourceEntry files, Resources res, int style) {
        FontScorerImpl scorer = new FontScorerImpl(3, this);
        FontResourcesParserCompat.FontFileResourceEntry bestFont = (FontResourcesParserCompat.FontFileResourceEntry) selectBest(files.getEntries(), style, scorer);
        // An empty family gives no best entry and so no Typeface.
        if (bestFont == null) {
            return null;
        }
        int resourceId = bestFont.getResourceId();
        String fileName = bestFont.getFileName();
        Typeface typeface = TypefaceCompat.createFromResourcesFontFile(context, res, resourceId, fileName, 0, style);
        // retrieve the native pointer
        long nativePointer;
        if (typeface != null) {
            try {
                // The pointer is read by reflection from Typeface's private native_instance field.
                // When the field is missing or unreadable, the error is logged and the pointer is
                // treated as 0.
                Field f = Typeface.class.getDeclaredField("native_instance");
                f.setAccessible(true);
                nativePointer = ((Number) f.get(typeface)).longValue();
            } catch (NoSuchFieldException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
                nativePointer = 0L;
            } catch (IllegalAccessException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
                nativePointer = 0L;
            }
        } else {
            nativePointer = 0L;
        }
        // A zero pointer, from a null Typeface or a failed read, records nothing, but the Typeface
        // itself is still returned.
        if (nativePointer != 0L) {
            ((ConcurrentHashMap) this.target).put(nativePointer, files);
        }
        return typeface;
    }

    /**
     * Picks the best FontInfo for the style, opens its URI through the content resolver and builds
     * the Typeface from that stream. An empty array or an IOException gives null.
     */
    public Typeface createFromFontInfo(Context ctx, FontsContractCompat.FontInfo[] fonts, int style) {
        InputStream is = null;
        if (fonts.length < 1) {
            return null;
        }
        FontsContractCompat.FontInfo font = findBestFont(style, fonts);
        try {
            is = ctx.getContentResolver().openInputStream(font.getUri());
            return createFromStream(ctx, is);
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path; it is still null here if opening failed.
            TypefaceCompatUtil.closeQuietly(is);
        }
    }

    /**
     * Copies the stream to a fresh temporary file and loads the Typeface from its path. It returns
     * null when no temporary file is available, the copy fails, or createFromFile throws a
     * RuntimeException.
     */
    public Typeface createFromStream(Context ctx, InputStream is) {
        final File tempFile = TypefaceCompatUtil.getTempFile(ctx);
        if (tempFile == null) {
            return null;
        }
        try {
            if (TypefaceCompatUtil.copyToFile(tempFile, is)) {
                return Typeface.createFromFile(tempFile.getPath());
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The temporary file is deleted on every path, including after a successful load.
            tempFile.delete();
        }
    }

    /**
     * Takes the same temporary-file route as createFromStream, but copies the font resource with
     * the given id.
     */
    public Typeface createFromResources(Context context, Resources res, int id,
            String value, int cookie) {
        final File tempFile = TypefaceCompatUtil.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (TypefaceCompatUtil.copyToFile(tempFile, res, id)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    /**
     * Returns the live data at once; LogoutTask runs later on the wrapped executor. Needs an
     * executor target.
     */
    public final MutableLiveData logout() {
        MutableLiveData liveData = new MutableLiveData();
        ((Executor) target).execute(new LogoutTask(this, liveData, 0));
        return liveData;
    }

    /**
     * Clears the local session on the wrapped executor, as after a server change; the token is not
     * revoked. Needs an executor target.
     */
    public final MutableLiveData reset() {
        MutableLiveData liveData = new MutableLiveData();
        ((Executor) target).execute(new LogoutTask(this, liveData, 1));
        return liveData;
    }

    /**
     * Hides the view only while it still has a parent, then always reports the dismissal to the
     * TransientBar target.
     */
    public final void onDismiss(View view) {
        if (view.getParent() != null) {
            view.setVisibility(View.GONE);
        }
        ((TransientBar) target).dispatchDismiss(0);
    }

    /**
     * Wraps an ArrayList with initial capacity 2, the list that addSpread fills.
     */
    public AppHelper() {
        target = new ArrayList<>(2);
    }

    public AppHelper(WorkDatabase workDatabase) {
        // A null database throws at once from the Kotlin null check.
        Intrinsics.checkNotNullParameter(workDatabase, "workDatabase");
        target = workDatabase;
    }

    // the kind selects what this helper wraps; every unlisted kind wraps the shared executor
    public AppHelper(int kind) {
        // Kind 3 gives the map that createTypeface needs, and kind 5 a list for addSpread. Kind 13
        // leaves target null, and any other value, for example 0, wraps the shared executor.
        if (kind == 3) {
            this.target = new ConcurrentHashMap<>();
        } else if (kind == 5) {
            this.target = new ArrayList<>();
        } else if (kind != 13) {
            this.target = (Executor) AppExecutors.getInstance().executor;
        }
    }

    /**
     * Wraps an InputContentInfoCompat built from the content URI, description and link URI.
     */
    public AppHelper(Uri contentUri, ClipDescription description, Uri linkUri) {
        if (Build.VERSION.SDK_INT >= 25) {
            target = new InputContentInfoCompat(contentUri, description, linkUri);
        } else {
            target = new InputContentInfoCompat(contentUri, description, linkUri);
        }
    }

    /**
     * Lets the CompatDelegate target decide whether closing this menu also closes its action menu.
     */
    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        ((CompatDelegate) target).checkCloseActionMenu(menu);
    }

    /**
     * Both connection callbacks are passed straight to the ConnectionDelegate target.
     */
    @Override
    public final void onConnectionSuspended(int cause) {
        ((ConnectionDelegate) this.target).onConnectionSuspended(cause);
    }

    @Override
    public final void onConnected() {
        ((ConnectionDelegate) target).onConnected();
    }

    /**
     * Scores FontInfo entries with the same weight-and-italic rule as resource fonts, using
     * FontInfoScorer.
     */
    public FontsContractCompat.FontInfo findBestFont(int style, FontsContractCompat.FontInfo[] fonts) {
        return (FontsContractCompat.FontInfo) selectBest(fonts, style, new FontInfoScorer(this));
    }
}
